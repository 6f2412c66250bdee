/*
 * Tracks retries for an upload run by an UploadController, which receives this uploader so it can
 * report back through success or error. Each error schedules another upload on the main thread
 * after the controller's delay, until the retry limit is reached.
 */
package com.u17173.easy.common;

/**
 * 上传器.
 *
 */
public class EasyUploader {

  private final UploadController mController;
  private int mRetryCount;

  public EasyUploader(UploadController controller) {
    mController = controller;
  }

  /**
   * 开始上传.
   */
  public void start() {
    mController.upload(this);
  }

  public void success() {
    // 重置已重试次数，使其无法继续重试
    mRetryCount = mController.getMaxRetryCount();
  }

  public void error() {
    // With a maximum of 3, errors one to three post retries using the delays for counts 1, 2 and
    // 3. A fourth error does nothing, and isComplete turns true.
    if (mRetryCount < mController.getMaxRetryCount()) {
      mRetryCount++;
      EasyMainThread.getInstance().postDelay(new Runnable() {
        @Override
        public void run() {
          mController.upload(EasyUploader.this);
        }
      }, mController.getRetryDelay(mRetryCount));
    }
  }

  public void cancel() {
    // 重置已重试次数，使其无法继续重试
    mRetryCount = mController.getMaxRetryCount();
  }

  public boolean isComplete() {
    return mRetryCount >= mController.getMaxRetryCount();
  }

  /**
   * 上传控制器.
   *
   */
  public interface UploadController {

    /**
     * 上传.
     *
     * @param uploader 上传器
     */
    void upload(EasyUploader uploader);

    /**
     * 获取最大重试次数.
     *
     * @return 最大重试次数
     */
    int getMaxRetryCount();

    /**
     * 获取重试延时.
     *
     * @param count 当前重试次数
     * @return 下次重试延时（ms）
     */
    long getRetryDelay(int count);
  }
}
