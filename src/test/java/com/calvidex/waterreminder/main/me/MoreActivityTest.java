/*
 * Sets a session token and a stored user, opens the Me tab through MeFragmentTest.openMeTab, and
 * checks MoreActivity against the Me tab header. The first test follows the header to
 * MoreActivity, reads the name row, opens the privacy page and deletes the account from the menu
 * dialog. The second starts MoreActivity directly and logs out from the footer. Both end signed
 * out, with header reading the sign-in text again.
 */
package com.calvidex.waterreminder.main.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.UserInfo;
import app.account.UserManager;
import app.main.core.session.SessionStore;
import app.main.settings.MeFragmentTest;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.me.setting.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account page of a signed-in user, opened from the Me tab's header: name, privacy page, account deletion. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void signedInUserSeesNameOpensPrivacyAndDeletesAccount() {
        SessionStore.INSTANCE.setToken("session");
        // UserInfo's arguments are passed as they stand; only the name Tester is checked below.
        UserManager.saveUserInfo(new UserInfo(7, "Tester", 1, null, 0, 0L, 0L, 127));
        MainActivity main = MeFragmentTest.openMeTab();
        main.fragments.get(main.getTabIndex("TAB_ME")).requireView().findViewById(R.id.userInfoLayout).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), started.getComponent().getClassName());

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, started).setup().get();
        RecyclerView list = more.findViewById(R.id.recyclerView);
        // Position 1 of the list holds the name row and position 2 opens the privacy page.
        assertEquals("Tester", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.subtitle)).getText().toString());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent page = shadowOf(more).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(more.getString(R.string.privacy_policy), page.getStringExtra("EXTRA_KEY_TITLE"));

        more.findViewById(R.id.menu).performClick();
        // Clicking cancelView in the menu's dialog leads to the sign-out checked below, once the
        // main looper has run the posted work.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.isLoggedIn());
        // The Me tab's header also changes, even though MainActivity was built before the
        // deletion.
        assertEquals(more.getString(R.string.click_to_login), header(main));
    }

    @Test
    public void logOutShowsTheSignedOutHeaderOnTheMeTab() {
        SessionStore.INSTANCE.setToken("session");
        UserManager.saveUserInfo(new UserInfo(7, "Tester", 1, null, 0, 0L, 0L, 127));
        MainActivity main = MeFragmentTest.openMeTab();
        assertEquals("Tester", header(main));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("Delete account", ((TextView) more.findViewById(R.id.menu)).getText().toString());
        View footer = ((RecyclerView) more.findViewById(R.id.recyclerView))
                .findViewHolderForAdapterPosition(more.items.size()).itemView;
        assertEquals("Log out", ((TextView) footer.findViewById(R.id.title)).getText().toString());
        footer.performClick();
        // Unlike deletion, log out shows up without idling the looper.
        assertFalse(UserManager.isLoggedIn());
        assertEquals(more.getString(R.string.click_to_login), header(main));
    }

    /**
     * Reads the user name text from the Me fragment of the given activity.
     */
    private static String header(MainActivity main) {
        return ((TextView) MeFragmentTest.me(main).findViewById(R.id.userNameTextView)).getText().toString();
    }
}
