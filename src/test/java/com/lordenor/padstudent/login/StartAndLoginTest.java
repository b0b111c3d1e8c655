/*
 * Drives the splash, login, student choice, first-login password change, password reset and
 * agreement screens under Robolectric, checking the screen each one opens, the toasts it shows,
 * what SPUtils stores and the rows the school server records. A test builds the login screen with
 * loginScreen and fills it with login and type. It then reads the Intent the screen started with
 * nextStarted or waitStarted and opens that screen itself with start. Link checks go through
 * assertLinksOpenPages or assertOpensPage, and both end in assertPage, which opens WebActivity
 * from the started Intent.
 */
package com.lordenor.padstudent.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordenor.padstudent.AppTestBase;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.home.activity.HomePageActivity;
import com.lordenor.padstudent.login.activity.AgreementPageActivity;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.login.activity.SplashActivity;
import com.lordenor.padstudent.login.activity.WebActivity;
import com.lordenor.padstudent.personal.activity.ChangePasswordActivity;
import com.lordenor.padstudent.personal.activity.PersonalCenterActivity;
import com.lordenor.padstudent.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLoginTest extends AppTestBase {
    /**
     * Assigned inside the waitFor lambda in waitStarted, because a lambda cannot assign a local
     * variable; it holds the Intent that ended the wait.
     */
    private Intent started;

    @Test
    public void splashStoresProtocolsAndOpensLoginWithTheVersion() throws Exception {
        // With nobody logged in, the splash goes to login, and the privacy URL it stores is the
        // server's base URL plus the protocol path.
        assertEquals(LoginActivity.class.getName(), splashNext().getComponent().getClassName());
        assertEquals(school.baseUrl() + "/protocol/privacy.html", SPUtils.getSPUtils().getEducationPrivacyUrl());
    }

    @Test
    public void j01_loggedInSplashOpensHome() throws Exception {
        // A stored login makes the same splash path go to Home instead of login.
        loggedIn();
        assertEquals(HomePageActivity.class.getName(), splashNext().getComponent().getClassName());
    }

    /** J01 + J06: a newer version shows the update dialog once; its links open the pages. */
    @Test
    public void j01_newerProtocolShowsUpdateDialogOnLoginOnce() throws Exception {
        // The extra name is spelled the way the app reads it; 1.0.1 is newer than the stored
        // version, so login must show the update dialog.
        Intent fromSplash = new Intent(app(), LoginActivity.class).putExtra("ProcotoversionNum", "1.0.1");
        loginScreen(fromSplash);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // 36 and 43 are the offsets in the dialog text where the agreement link and the privacy
        // link begin.
        assertLinksOpenPages((TextView) d.findViewById(R.id.procoto_content), 36, 43);
        d.findViewById(R.id.procoto_confirm).performClick();
        assertFalse(d.isShowing());
        // Confirming stores the version with its dots removed, so 1.0.1 becomes 101; the next
        // login screen compares against this value.
        assertEquals("101", SPUtils.getSPUtils().getEducationWordVersion());
        loginScreen(fromSplash);
        // The latest dialog being the same object shows that the second screen opened no new
        // dialog, because the stored version now matches.
        assertTrue(ShadowDialog.getLatestDialog() == d);
    }

    @Test
    public void j02_loginWithOneStudentOpensHome() throws Exception {
        // This account has one student, so no choice dialog appears and login goes straight to
        // Home.
        LoginActivity a = login(loginScreen(null), "13800000003", "654321", true);
        assertEquals(HomePageActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("4", SPUtils.getSPUtils().getStudentId());
        assertEquals("王强", SPUtils.getSPUtils().getUserName());
        assertTrue(SPUtils.getSPUtils().getIsCheck());
        // A non-empty token in the loginToken preferences shows that the login reply was saved.
        assertTrue(app().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("token", "").length() > 0);
        JsonArray records = school.table("loginRecords");
        // The server appends a record for each login, so the last one belongs to this login and
        // carries the student id and the device text the app sends.
        JsonObject last = records.get(records.size() - 1).getAsJsonObject();
        assertEquals("4", last.get("studentId").getAsString());
        assertTrue(last.get("facilityModelNumber").getAsString().startsWith("厂商："));
    }

    @Test
    public void j02_loginChecks() throws Exception {
        LoginActivity a = loginScreen(null);
        // The checks run in order: empty field, unticked agreement box, a 10-digit number, then a
        // wrong password. Only the last reaches the server, so only it needs waitFor.
        login(a, "", "654321", true);
        assertEquals("账号密码不能为空", ShadowToast.getTextOfLatestToast());
        login(a, "13800000003", "654321", false);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请阅读《服务协议》与《隐私条款》"));
        login(a, "1380000000", "654321", true);
        assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());
        login(a, "13800000003", "123456", true);
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login starts nothing and leaves the screen open.
        assertNull(nextStarted());
        assertFalse(a.isFinishing());
    }

    /** J03: several students -> the dialog; a failing second step is told; the chosen one logs in. */
    @Test
    public void j03_chooseStudentFromDialog() throws Exception {
        LoginActivity a = login(loginScreen(null), "13800000001", "123456", true);
        // Passing null accepts the first choice dialog that appears.
        AlertDialog d = waitDialog(null);
        // The server fails on the second step (its handler throws: HTTP 500).
        JsonArray ids = school.find("accounts", "account", "13800000001").getAsJsonArray("studentIds");
        // An empty object added to the account's student ids makes the server fail on the second
        // step, which the app reports with its network-error toast.
        ids.add(new JsonObject());
        shadowOf(d).clickOnItem(1);
        waitFor(() -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
        // The extra entry is removed so the next try succeeds; a fresh tap gives a new dialog,
        // which waitDialog tells apart from the old one by identity.
        ids.remove(ids.size() - 1);
        click(a, R.id.login_btn);
        d = waitDialog(d);
        for (int i = 0; i < 2; i++) {
            // Each row is built straight from the adapter, and the row order follows the student
            // list the server sent.
            View row = d.getListView().getAdapter().getView(i, null, d.getListView());
            assertEquals(i == 0 ? "张小明" : "张小红", ((TextView) row.findViewById(R.id.typeTextview)).getText().toString());
        }
        shadowOf(d).clickOnItem(1);
        assertEquals(HomePageActivity.class.getName(), waitStarted().getComponent().getClassName());
        // Choosing row 1 stores student id 2 and that student's name.
        assertEquals("2", SPUtils.getSPUtils().getStudentId());
        assertEquals("张小红", SPUtils.getSPUtils().getUserName());
    }

    @Test
    public void j04_firstLoginChangesPasswordThenLogsIn() throws Exception {
        // This account is marked as first login, so login opens ChangePasswordActivity with
        // isFirst true instead of Home.
        LoginActivity a = login(loginScreen(null), "13800000002", "123456", true);
        Intent change = waitStarted();
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        assertTrue(change.getBooleanExtra("isFirst", false));
        ChangePasswordActivity c = start(ChangePasswordActivity.class, change);
        type(c, R.id.original_passwd, "123456");
        type(c, R.id.new_passwd, "888888");
        type(c, R.id.new_confirm_passwd, "888888");
        click(c, R.id.commit_passwd);
        waitFor(c::isFinishing);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        JsonObject acc = school.find("accounts", "account", "13800000002");
        assertEquals("888888", acc.get("password").getAsString());
        // The server stores isFirst as the string "false" after the change, so logging in with the
        // new password then reaches Home.
        assertEquals("false", acc.get("isFirst").getAsString());
        login(a, "13800000002", "888888", true);
        assertEquals(HomePageActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertEquals("3", SPUtils.getSPUtils().getStudentId());
    }

    @Test
    public void j05_forgotPasswordResetsWithTheCodeThenLogsIn() throws Exception {
        LoginActivity a = loginScreen(null);
        click(a, R.id.forget_txt);
        // Tapping the forgot link shows the reset panel.
        assertEquals(View.VISIBLE, a.findViewById(R.id.reset_linear).getVisibility());
        type(a, R.id.forget_account_num, "13800000003");
        click(a, R.id.code_txt);
        // The label turns to the 60-second count once the server has issued a code.
        waitFor(() -> "60秒".equals(text(a, R.id.code_txt)));
        String first = school.find("captchas", "account", "13800000003").get("code").getAsString();
        click(a, R.id.code_txt); // a second tap sends a new code; the countdown keeps its pace
        // The wait ends only when the stored code has changed and the label reads 59, showing that
        // the second tap did not restart the count at 60.
        waitFor(() -> !first.equals(school.find("captchas", "account", "13800000003").get("code").getAsString())
                && "59秒".equals(text(a, R.id.code_txt)));
        // One more idle second gives 58; the loop below runs 58 more, so the count reaches 0 (59 -
        // 1 - 58) and the label goes back to its request text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58秒", text(a, R.id.code_txt));
        for (int i = 0; i < 58; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("获取验证码", text(a, R.id.code_txt));
        // The code is read after the second tap, so it is the current code.
        String code = school.find("captchas", "account", "13800000003").get("code").getAsString();
        type(a, R.id.verify_edittext, code);
        type(a, R.id.new_passwd, "777777");
        type(a, R.id.new_confirm_passwd, "777778");
        click(a, R.id.bt_commit);
        // A confirmation that doesn't match is caught on the device, so its toast is there without
        // waiting.
        assertEquals("新密码和确认密码输入不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        // With matching passwords and a wrong code, the request reaches the server, which answers
        // with the code error.
        type(a, R.id.verify_edittext, "x" + code);
        type(a, R.id.new_confirm_passwd, "777777");
        click(a, R.id.bt_commit);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.verify_edittext, code);
        click(a, R.id.bt_commit);
        waitFor(() -> "提交重置密码成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful reset brings back the login panel, and the server holds the new password.
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_linear).getVisibility());
        assertEquals("777777", school.find("accounts", "account", "13800000003").get("password").getAsString());
        login(a, "13800000003", "777777", true);
        assertEquals(HomePageActivity.class.getName(), waitStarted().getComponent().getClassName());
    }

    @Test
    public void j06_agreementLinksAndPage() throws Exception {
        LoginActivity login = loginScreen(null);
        // The links on login open WebActivity with the stored URLs and their titles.
        assertOpensPage(login, R.id.web1, SPUtils.getSPUtils().getEducationWordUrl(), "服务协议");
        assertOpensPage(login, R.id.web2, SPUtils.getSPUtils().getEducationPrivacyUrl(), "隐私条款");
        loggedIn();
        // Home opens the personal center without "currentuser" when tapped before its user info came.
        PersonalCenterActivity pc = start(PersonalCenterActivity.class);
        assertOpensPage(pc, R.id.web1, SPUtils.getSPUtils().getEducationWordUrl(), "服务协议");
        assertOpensPage(pc, R.id.web2, SPUtils.getSPUtils().getEducationPrivacyUrl(), "隐私条款");

        // The agreement page gets the newer version through the same extra the splash uses.
        Intent host = new Intent(app(), AgreementPageActivity.class).putExtra("ProcotoversionNum", "1.0.1");
        AgreementPageActivity page = start(AgreementPageActivity.class, host);
        TextView content = page.findViewById(R.id.agreement_page_content_tv);
        Spanned text = (Spanned) content.getText();
        // At offsets 160 and 167 the page text carries exactly one colour span each, at the same
        // places where its two links begin.
        assertEquals(1, text.getSpans(160, 161, ForegroundColorSpan.class).length);
        assertEquals(1, text.getSpans(167, 168, ForegroundColorSpan.class).length);
        assertLinksOpenPages(content, 160, 167);
        // Declining only warns through the custom ToastUtils toast and keeps the page open.
        click(page, R.id.agreement_page_cacne);
        assertTrue(utilToast().startsWith("为了保障您的权益，您需同意协议方可使用"));
        assertFalse(page.isFinishing());
        // Accepting opens login, closes the page and stores 101, so a login screen given 1.0.1
        // afterwards shows no update dialog.
        click(page, R.id.agreement_page_sure);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals("101", SPUtils.getSPUtils().getEducationWordVersion());
        Dialog before = ShadowDialog.getLatestDialog();
        loginScreen(new Intent(app(), LoginActivity.class).putExtra("ProcotoversionNum", "1.0.1"));
        assertTrue(ShadowDialog.getLatestDialog() == before);

        page = start(AgreementPageActivity.class, host);
        // The first back press warns and keeps the page; the second closes it, and the login
        // screen opened earlier in this test is finishing too.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", utilToast());
        assertFalse(page.isFinishing());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertTrue(login.isFinishing());
    }

    /** Splash after the protocol list came and 1.5 s passed: the screen it opened, with the newest version. */
    private Intent splashNext() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // Waits until the protocol-list reply has stored a URL from the server, then lets 1.6 s of
        // main-looper time pass so the screen's 1.5 s delay has run.
        waitFor(() -> SPUtils.getSPUtils().getEducationWordUrl().startsWith(school.baseUrl()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(splash.isFinishing());
        Intent next = nextStarted();
        assertEquals("1.0.1", next.getStringExtra("ProcotoversionNum"));
        return next;
    }

    /** The login screen on a device where its permissions were granted (so it starts no request). */
    private LoginActivity loginScreen(Intent intent) {
        // Granting these before the screen starts keeps LoginActivity from starting a permission
        // request, so the next started Intent is the real next screen.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A null intent starts the screen with the default Intent.
        return intent == null ? start(LoginActivity.class) : start(LoginActivity.class, intent);
    }

    /**
     * Sets both fields and the agreement box, then taps login and returns the same screen so calls
     * can chain; waiting for the outcome is left to the caller.
     */
    private LoginActivity login(LoginActivity a, String account, String password, boolean tick) {
        type(a, R.id.acount_txt, account);
        type(a, R.id.psw_txt, password);
        ((CheckBox) a.findViewById(R.id.checkbut)).setChecked(tick);
        click(a, R.id.login_btn);
        return a;
    }

    /** The text of the latest ToastUtils toast (a custom view). */
    private static String utilToast() {
        // The message is read from the TextView with android.R.id.message inside the toast's
        // custom view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private Intent waitStarted() throws Exception {
        // Cleared first so a value from an earlier wait cannot end this one.
        started = null;
        waitFor(() -> (started = nextStarted()) != null);
        return started;
    }

    private AlertDialog waitDialog(AlertDialog old) throws Exception {
        // A dialog counts only when it differs from old, so a repeat login isn't satisfied by the
        // previous dialog; a null old accepts the first one that shows.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != old && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择学员", shadowOf(d).getTitle().toString());
        return d;
    }

    /** The two links of a text (starting at word and privacy) open WebActivity with the stored URL. */
    private void assertLinksOpenPages(TextView tv, int word, int privacy) {
        Spanned text = (Spanned) tv.getText();
        // Calls onClick on the first ClickableSpan covering the character at word, as a tap would;
        // each click must start a WebActivity that assertPage then checks.
        text.getSpans(word, word + 1, ClickableSpan.class)[0].onClick(tv);
        assertPage(nextStarted(), SPUtils.getSPUtils().getEducationWordUrl(), "服务协议");
        text.getSpans(privacy, privacy + 1, ClickableSpan.class)[0].onClick(tv);
        assertPage(nextStarted(), SPUtils.getSPUtils().getEducationPrivacyUrl(), "隐私条款");
    }

    private void assertOpensPage(Activity a, int link, String url, String title) {
        click(a, link);
        assertPage(nextStarted(), url, title);
    }

    private void assertPage(Intent i, String url, String title) {
        assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
        // The page is started from the same Intent so its title and the URL its WebView last
        // loaded can be compared.
        WebActivity web = start(WebActivity.class, i);
        assertEquals(title, text(web, R.id.web_title));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
