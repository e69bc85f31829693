/*
 * Shows an account screen with a toolbar back arrow, a menu text that opens the unregister dialog,
 * and four rows (avatar, nickname, privacy policy, terms of service) built into items and shown by
 * an ItemAdapter. Clicking the policy or terms row, matched by title text, opens a web page. A
 * click reported at the position just past the last row sends a logout request and resets the
 * local user state. The activity and the adapter share the items list, so click positions index
 * into it.
 */
package com.calvidex.waterreminder.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.core.AppContextHolder;
import app.account.LogoutCallback;
import app.account.UserChangedEvent;
import app.account.UserInfo;
import app.account.UserManager;
import app.main.core.session.SessionStore;
import app.dialog.ImmersionActivity;
import app.dialog.NewTaskIntent;
import app.dialog.OnItemClickListener;
import app.main.settings.ItemAdapter;
import app.main.settings.MoreBackListener;
import app.main.settings.MoreItem;
import app.main.settings.UnregisterDialogListener;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.me.setting.CommonWebViewActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MoreActivity extends ImmersionActivity {
    public final List<MoreItem> items = new ArrayList();
    public static final int defaultIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_more);
        this.setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        // VectorDrawableCompat loads the vector back arrow on platform versions without native
        // vector support.
        VectorDrawableCompat vectorCompat = VectorDrawableCompat.create(this.getResources(), R.drawable.svg_white_back_arrow, null);
        ((Toolbar) this.findViewById(R.id.toolbar)).setNavigationIcon(vectorCompat);
        ((Toolbar) this.findViewById(R.id.toolbar)).setNavigationOnClickListener(new MoreBackListener(this));
        ((AppCompatTextView) this.findViewById(R.id.menu)).setOnClickListener(new UnregisterDialogListener(this));

        // 设置数据源
        items.clear();
        // The avatar row passes the avatar URL as its last argument. The nickname row passes the
        // nickname as its value.
        items.add(new MoreItem(this.getResources().getString(R.string.user_logo), "", true, false, UserManager.userInfo.avatarUrl));
        items.add(new MoreItem(this.getResources().getString(R.string.user_name), UserManager.userInfo.nickname, true, false, (String) null, 16));
        items.add(new MoreItem(this.getResources().getString(R.string.privacy_policy), "", true, false, (String) null, 16));
        items.add(new MoreItem(this.getResources().getString(R.string.terms_of_service), "", true, true, (String) null, 16));

        // The new adapter is set only at the end of onCreate, so this refreshes whatever adapter
        // the RecyclerView already holds, if any.
        RecyclerView.Adapter adapter = ((RecyclerView) this.findViewById(R.id.recyclerView)).getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ItemAdapter itemAdapter = new ItemAdapter(items);
        itemAdapter.setItemListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // the position just past the last item logs the user out
                if (position == items.size()) {
                    // The request is queued asynchronously. The local state below is reset right
                    // away, without waiting for its result.
                    UserManager.getService().logout().enqueue(new LogoutCallback());
                    UserManager.saveUserInfo(new UserInfo(0, null, 0, null, 0, 0L, 0L, 127));
                    // Clears the session token. The event posted next notifies EventBus
                    // subscribers of the signed-out user.
                    SessionStore.INSTANCE.setToken("");
                    EventBus.getDefault().post(new UserChangedEvent());
                    return;
                }
                // Define actions for other items
                String title = items.get(position).title;
                Intent intent;
                if (Objects.equals(title, getResources().getString(R.string.privacy_policy))) {
                    // Both pages open the same web view activity and differ only in the title and
                    // URL extras.
                    intent = new NewTaskIntent(MoreActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("EXTRA_KEY_TITLE", getString(R.string.privacy_policy));
                    intent.putExtra("EXTRA_KEY_URL", AppContextHolder.Companion.getConfig().getPolicyUrl());
                    startActivity(intent);
                } else if (Objects.equals(title, getResources().getString(R.string.terms_of_service))) {
                    intent = new NewTaskIntent(MoreActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("EXTRA_KEY_TITLE", getString(R.string.terms_of_service));
                    intent.putExtra("EXTRA_KEY_URL", AppContextHolder.Companion.getConfig().getServiceUrl());
                    startActivity(intent);
                }
            }
        });
        ((RecyclerView) this.findViewById(R.id.recyclerView)).setAdapter(itemAdapter);
        ((RecyclerView) this.findViewById(R.id.recyclerView)).setLayoutManager(new LinearLayoutManager(this));
    }
}
