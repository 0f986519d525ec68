/*
 * Exercises the forgot-password flow that starts on the login screen. The typed email is sent for
 * a reset code, then a new password is typed, then the mailed code. A matching code sets the new
 * password on the stub server and leads back to login. forgot() and codeScreen() walk the screens
 * in that order, each waiting for the previous screen to start the next.
 */
package com.priderio.influencersadda;

import com.priderio.influencersadda.forgotPassword.ForgotNewPasswordActivity;
import com.priderio.influencersadda.forgotPassword.ForgotPinActivity;
import com.priderio.influencersadda.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordTest extends AppTest {

    static ForgotNewPasswordActivity forgot(String email) {
        SplashActivity splash = open(SplashActivity.class);
        type(splash, R.id.login_email, email);
        click(splash, R.id.text_forgot_password);
        ForgotNewPasswordActivity screen = open(ForgotNewPasswordActivity.class, waitForStarted(splash));
        // The screen shows a dialog while the mail request runs; once it is gone, the reply has
        // been shown, whether success or refusal.
        waitFor("the mail reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    static ForgotPinActivity codeScreen(String email, String newPassword) {
        ForgotNewPasswordActivity screen = forgot(email);
        type(screen, R.id.loginPassword, newPassword);
        click(screen, R.id.btn_next);
        return open(ForgotPinActivity.class, waitForStarted(screen));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCode() throws Exception {
        String email = unique("forgot");
        influencer(email);
        ForgotNewPasswordActivity screen = forgot(email);
        assertEquals("Set your new password with the verification code that was sent to you " + email,
                text(screen, R.id.textView4));
        // The stub server holds the code it would have mailed, so the test can type it.
        String code = server.resetCode(email);
        assertNotNull(code);

        type(screen, R.id.loginPassword, "fresh42");
        click(screen, R.id.btn_next);
        ForgotPinActivity pin = open(ForgotPinActivity.class, waitForStarted(screen));
        type(pin, R.id.loginPin, code);
        click(pin, R.id.btn_next);
        // A correct code returns to the login screen and replaces the stored password.
        open(SplashActivity.class, waitForStarted(pin));
        assertEquals("fresh42", server.userByEmail(email).password);

        SplashActivity login = LoginTest.login(email, "fresh42");
        assertEquals(HomeActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void anUnknownEmailAndAnEmptyNewPasswordAreRefused() {
        ForgotNewPasswordActivity screen = forgot(unique("nobody"));
        // An unknown email is reported both in the screen's text and as a toast.
        assertEquals("No account found for this email", text(screen, R.id.textView4));
        assertEquals("No account found for this email", lastToast());

        type(screen, R.id.loginPassword, "");
        click(screen, R.id.btn_next);
        assertEquals("Password cannot be empty", text(screen, R.id.error));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anEmptyOrWrongCodeIsRefused() throws Exception {
        String email = unique("forgot");
        influencer(email);
        ForgotPinActivity pin = codeScreen(email, "fresh42");

        click(pin, R.id.btn_next);
        assertEquals("Pin cannot be empty", text(pin, R.id.error));

        String code = server.resetCode(email);
        // Types a six-digit code that surely differs from the real one: 000000, or 111111 when the
        // real code is 000000.
        type(pin, R.id.loginPin, code.equals("000000") ? "111111" : "000000");
        click(pin, R.id.btn_next);
        waitFor("the refusal", () -> "Invalid code".equals(lastToast()));
        assertEquals("Invalid code", text(pin, R.id.error));
        assertNull(shadowOf(pin).getNextStartedActivity());
        // The refused code leaves the password as influencer() created it, and the same reset code
        // stays valid.
        assertEquals("secret1", server.userByEmail(email).password);
        assertEquals(code, server.resetCode(email));
    }
}
