/*
 * Logs in, sends feedback through MailActivity, and compares the entry StubServer recorded. An
 * empty message must be refused with nothing recorded.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.doukou.R;
import com.telvafen.doukou.Activity.user.MailActivity;

import org.junit.Test;

import java.util.Map;

import stubserver.StubServer;

/** Feedback through the CEO mailbox. */
public class MailTest extends AppTestBase {

	@Test
	public void feedbackCountsTheCharactersLeftAndIsSent() {
		login();
		MailActivity mail = open(MailActivity.class);
		fill(mail, R.id.edit_mail_content, "返利到账很快");
		// The six-character text leaves 194, so the limit is 200: 200 − 6 = 194.
		assertEquals("您还可以输入194个字符。", text(mail, R.id.tv_remain));
		fill(mail, R.id.edit_feedback_contact, "qq 10001");
		mail.findViewById(R.id.actionbar_right).performClick();
		waitForToast("感谢您的反馈");
		assertTrue(mail.isFinishing());
		// StubServer's feedback list starts empty after the @Before reset, so entry 0 is this
		// test's submission.
		Map<String, String> sent = StubServer.feedback().get(0);
		assertEquals("返利到账很快", sent.get("content"));
		assertEquals("qq 10001", sent.get("contact"));
	}

	@Test
	public void emptyFeedbackIsRefused() {
		login();
		MailActivity mail = open(MailActivity.class);
		mail.findViewById(R.id.actionbar_right).performClick();
		waitForToast("请输入反馈内容");
		assertFalse(mail.isFinishing());
		// The empty-content refusal happens without any feedback reaching StubServer.
		assertTrue(StubServer.feedback().isEmpty());
	}
}
