/*
 * Drives Start and Apps through Robolectric and checks their visible effects. The enableMicro box
 * must keep its state across fresh activities, Empezar must start AndroidLauncher only on its
 * second tap, the download button must open the store page, and Apps must keep https links on the
 * vendor host inside its WebView while sending every other link out as a view intent.
 */
package lanmetro.vela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Each call builds a new Start through create, start and resume, so a state seen in a later
	 * instance can only come from what an earlier one stored.
	 */
	private static Start open() {
		return Robolectric.buildActivity(Start.class).setup().get();
	}

	@Test
	public void theMicroBoxIsRestoredAndEachToggleStored() {
		CheckBox box = open().findViewById(R.id.enableMicro);
		// With nothing stored yet, the box starts checked.
		assertTrue(box.isChecked());
		box.performClick();
		box = open().findViewById(R.id.enableMicro);
		assertFalse(box.isChecked());
		box.performClick();
		assertTrue(((CheckBox) open().findViewById(R.id.enableMicro)).isChecked());
	}

	@Test
	public void empezarOpensTheCandleOnTheSecondTap() {
		Start start = open();
		Device.button(start, 1).performClick();
		// Robolectric's getNextStartedActivity removes the intent it returns, so null here means
		// the first tap started nothing.
		assertNull(shadowOf(start).getNextStartedActivity());
		assertFalse(start.isFinishing());
		Device.button(start, 1).performClick();
		assertEquals(AndroidLauncher.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void downloadOpensTheStorePage() {
		Start start = open();
		Device.button(start, 2).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=lanmetro.velareal", intent.getDataString());
	}

	@Test
	public void appsKeepsVendorLinksAndSendsTheOthersOut() {
		Apps apps = Robolectric.buildActivity(Apps.class).setup().get();
		// The WebView is the first child of the content frame, so Apps sets it as its whole
		// content view.
		WebView web = (WebView) ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://vendor.example/apps", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The host is matched without regard to case, and a subdomain counts: both return false,
		// which lets the WebView load the page itself.
		for (String url : new String[] {"https://vendor.example/a", "HTTPS://shop.Vendor.Example/b"}) {
			assertFalse(url, client.shouldOverrideUrlLoading(web, url));
			assertNull(shadowOf(apps).getNextStartedActivity());
		}
		// These leave: a plain http link, a host that only ends in the vendor name, a host that
		// only begins with it, and an opaque https: link with no slashes.
		for (String url : new String[] {"http://vendor.example/a", "https://evilvendor.example/", "https://vendor.example.org/",
				"https:vendor.example/apps"}) {
			assertTrue(url, client.shouldOverrideUrlLoading(web, url));
			// Because each intent is removed as it is read, every pass sees only the one its own
			// URL started.
			Intent intent = shadowOf(apps).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(url, intent.getDataString());
		}
	}
}
