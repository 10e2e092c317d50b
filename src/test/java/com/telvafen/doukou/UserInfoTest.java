/*
 * Tests UserInfoActivity's edits and their upload when the user leaves: the nickname through
 * UpdateNameActivity, the sex through a list dialog and the birthday through a date picker.
 * Results between screens are handed over with receiveResult, since the shadows only record the
 * intents started. pickBirthday opens the picker, sets a date and waits for the label to show the
 * year. The stub server's user is checked after the upload toast.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.doukou.R;
import com.telvafen.doukou.Activity.MainActivity;
import com.telvafen.doukou.Activity.user.UpdateNameActivity;
import com.telvafen.doukou.Activity.user.UserInfoActivity;
import com.telvafen.doukou.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The server stores birthdays as 1988-11-02 and the screen shows them as 1988年11月02日.
 */
public class UserInfoTest extends AppTestBase {

	@Test
	public void nicknameAndBirthdayAreUploadedOnLeavingAndTheUserTabShowsThem() {
		login();
		StubServer.User user = StubServer.user(StubServer.SEED_PHONE);
		user.birthday = "1988-11-02";
		MainActivity main = UserTabTest.openUserTab();
		View tab = UserTabTest.tab(main);
		waitFor("user info", () -> StubServer.SEED_PHONE.equals(text(tab, R.id.tv_name_user_frament)));
		tab.findViewById(R.id.user_layout).performClick();
		Intent toInfo = started(main);
		UserInfoActivity info = open(UserInfoActivity.class, toInfo);
		assertEquals("1988年11月02日", text(info, R.id.tv_userinfo_birthday));

		info.findViewById(R.id.layout_update_name).performClick();
		Intent toName = started(info);
		UpdateNameActivity rename = open(UpdateNameActivity.class, toName);
		assertEquals(StubServer.SEED_PHONE, text(rename, R.id.edit_new_name));
		// An empty nickname is refused with a toast and keeps the name screen open.
		fill(rename, R.id.edit_new_name, "");
		rename.findViewById(R.id.actionbar_right).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertFalse(rename.isFinishing());
		fill(rename, R.id.edit_new_name, "豆豆");
		rename.findViewById(R.id.actionbar_right).performClick();
		// The name screen's result code and intent are handed back to the info screen by hand.
		Shadows.shadowOf(info).receiveResult(toName, Shadows.shadowOf(rename).getResultCode(),
				Shadows.shadowOf(rename).getResultIntent());
		assertEquals("豆豆", text(info, R.id.tv_name_userinfo));

		// DatePicker months count from 0, so month 2 is March: the label shows 1992年03月08日 and the
		// upload sends 1992-03-08.
		pickBirthday(info, 1992, 2, 8);
		assertEquals("1992年03月08日", text(info, R.id.tv_userinfo_birthday));

		info.findViewById(R.id.actionbar_back).performClick();
		// Back sets result code 1202 and starts the upload; the main screen is given that code,
		// and the tab then shows the new name.
		assertEquals(1202, Shadows.shadowOf(info).getResultCode());
		waitForToast("资料修改成功");
		assertEquals("豆豆", user.username);
		assertEquals("1992-03-08", user.birthday);
		Shadows.shadowOf(main).receiveResult(toInfo, 1202, null);
		assertEquals("豆豆", text(tab, R.id.tv_name_user_frament));
	}

	@Test
	public void aSexPickedWhenNoneIsStoredIsSavedAndUploadedOnBackAndNotOnAnotherKey() {
		login();
		UserInfoActivity info = open(UserInfoActivity.class);
		info.findViewById(R.id.layout_update_sex).performClick();
		// Item 0 shows 男 and stores sex 1, with no sex stored before.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("男", text(info, R.id.tv_sex_userinfo));
		assertEquals("1", SpUtils.getUserInfoSex(info));
		// A volume key neither leaves the screen nor uploads; only back does.
		info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(info.isFinishing());
		info.findViewById(R.id.actionbar_back).performClick();
		waitForToast("资料修改成功");
		assertEquals("1", StubServer.user(StubServer.SEED_PHONE).sex);
	}

	private static void pickBirthday(UserInfoActivity info, int year, int month, int day) {
		info.findViewById(R.id.layout_update_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait ends once the label starts with the picked year, since the date is shown
		// through the picker's callback.
		waitFor("date", () -> text(info, R.id.tv_userinfo_birthday).startsWith(year + "年"));
	}

	@Test
	public void aBirthdayPickedBackAfterAnotherWasSentIsSentToo() {
		seed().birthday = "1988-11-02";
		SafeTest.loginWithInfo();
		UserInfoActivity info = open(UserInfoActivity.class);
		// Leaving for the address manager uploads the new date; picking the stored date back must
		// then be uploaded again on back.
		pickBirthday(info, 1992, 2, 8);
		info.findViewById(R.id.layout_addr_manager).performClick();
		waitFor("the new birthday", () -> "1992-03-08".equals(seed().birthday));
		pickBirthday(info, 1988, 10, 2);
		info.findViewById(R.id.actionbar_back).performClick();
		waitFor("the first birthday again", () -> "1988-11-02".equals(seed().birthday));
	}

	@Test
	public void anEmptyAnswerToTheUploadIsShownAsAFailure() {
		login();
		UserInfoActivity info = open(UserInfoActivity.class);
		info.findViewById(R.id.layout_update_sex).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// An empty body for the next update answer must give the failure toast.
		StubServer.nextBody("v2/member/updateinfo.json", "");
		info.findViewById(R.id.actionbar_back).performClick();
		waitForToast("更改资料失败，请检查您的网络。");
	}
}
