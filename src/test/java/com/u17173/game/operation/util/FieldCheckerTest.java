/*
 * Checks FieldChecker's input rules through real EditText views: identity numbers, real names,
 * passwords and SMS captchas. Each input is either returned as typed or refused with an
 * IllegalArgumentException whose message is compared word for word. For the captcha test, the test
 * computes the server's hash itself and hands it over through a CaptchaSender whose getSms returns
 * that Sms.
 */
package com.u17173.game.operation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.widget.EditText;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.model.Sms;
import com.u17173.game.operation.user.captcha.CaptchaView;
import com.u17173.game.operation.user.captcha.sender.CaptchaSender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FieldCheckerTest {

    private Application app;

    @Before
    public void init() {
        // Runs before every test, so each test finds G17173 initialised on the Robolectric
        // application; app is also the context that field() gives its EditText.
        app = RuntimeEnvironment.getApplication();
        G17173.onApplicationInit(app);
    }

    private EditText field(String text) {
        EditText field = new EditText(app);
        field.setText(text);
        return field;
    }

    private static void refused(String message, Runnable check) {
        try {
            check.run();
            // fail throws an AssertionError, which this catch does not take, so a check that
            // accepts its input fails the test; any other exception type escapes too.
            fail("accepted");
        } catch (IllegalArgumentException e) {
            // The message must match exactly, so rewording a message in FieldChecker breaks these
            // tests.
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void anIdNumberHas15Or18DigitsWithXOnly() {
        // An 18-character number ending in X comes back unchanged. Sixteen digits and a final Y
        // are both refused with the same message, and only the empty field gets a message of its
        // own.
        assertEquals("11010119900101123X", FieldChecker.getId(field("11010119900101123X")));
        refused("身份证号不能为空", () -> FieldChecker.getId(field("")));
        refused("身份证号不正确", () -> FieldChecker.getId(field("1101011990010112")));
        refused("身份证号不正确", () -> FieldChecker.getId(field("11010119900101123Y")));
    }

    @Test
    public void aRealNameIsTwoOrMoreChineseCharacters() {
        // The middle dot inside the name is accepted, while a single character and Latin letters
        // are refused.
        assertEquals("欧阳·娜娜", FieldChecker.getIdName(field("欧阳·娜娜")));
        refused("姓名不正确", () -> FieldChecker.getIdName(field("李")));
        refused("姓名不正确", () -> FieldChecker.getIdName(field("Li Si")));
    }

    @Test
    public void aPasswordHas6To20CharactersAndIsRepeatedTheSame() {
        // Both bounds are tested: 5 and 21 characters are refused while exactly 20 is returned, so
        // the upper limit is inclusive.
        refused("密码不能少于6位", () -> FieldChecker.getPassword(field("12345")));
        refused("密码不能多于20位", () -> FieldChecker.getPassword(field("123456789012345678901")));
        refused("两次输入的密码不一致", () -> FieldChecker.checkPasswordIsSame(app, "secret1", "secret2"));
        assertEquals("11111111111111111111", FieldChecker.getPassword(field("11111111111111111111")));
    }

    @Test
    public void theCaptchaIsCheckedAgainstTheServersHashOfIt() throws Exception {
        Sms sms = new Sms();
        // what the server sends: the same signature of the code, with the app's key
        byte[] digest = MessageDigest.getInstance("MD5").digest("482913YOUR_APP_KEY".getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, digest) reads the 16 bytes as a positive number, and %032x pads it to 32
        // lowercase hex digits, so a digest whose first byte is below 0x10 keeps its leading zero.
        // The assertions below hold only if FieldChecker hashes the typed code followed by
        // YOUR_APP_KEY in this same form.
        sms.codeHash = String.format("%032x", new BigInteger(1, digest));
        CaptchaSender sender = new CaptchaSender() {
            @Override
            public void sendSms(String account, String mobile) {
            }

            @Override
            public Sms getSms() {
                return sms;
            }

            @Override
            public void setListener(CaptchaView listener) {
            }
        };

        assertEquals("482913", FieldChecker.getCaptcha(field("482913"), sender));
        // One digit off gives a different hash. A null sender is refused with its own message,
        // which asks the user to fetch the SMS code first.
        refused("验证码不正确", () -> FieldChecker.getCaptcha(field("482914"), sender));
        refused("请先获取短信验证码", () -> FieldChecker.getCaptcha(field("482913"), null));
    }
}
