/*
 * Creates an object from a class name through its public no-argument constructor. The three
 * checked reflection failures become one InstanceException that names the class.
 */
package com.u17173.game.operation.util;

public class InstanceUtil {

    /**
     * 按类名以无参构造创建实例
     *
     * @throws InstanceException 类不存在或无法创建
     */
    public static Object getInstance(String className) throws InstanceException {
        try {
            // Class.newInstance rethrows any exception the constructor itself throws without
            // declaring it, and those are not wrapped here.
            return Class.forName(className).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            throw new InstanceException(className, e);
        }
    }

    public static class InstanceException extends Exception {
        public InstanceException(String className, Throwable cause) {
            super("can not create " + className, cause);
        }
    }
}
