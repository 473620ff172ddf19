/*
 * List adapter over saved login accounts, kept as Gson JSON under key "account" in the private
 * "account" preferences file. The constructor loads the history once. addAccount updates memory
 * and rewrites the whole JSON only when the account is new.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

public class MailAccountAdapter extends BaseAdapter {

    private Context context;
    private MailAccountHistory accountHistory;

    public MailAccountAdapter(Context context) {
        this.context = context;
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("account", Activity.MODE_PRIVATE);
        String accountJson = sharedPreferences.getString("account", "");
        // No stored value gives an empty list, so getCount returns 0 rather than failing.
        if (accountJson.equals("")) {
            accountHistory = new MailAccountHistory();
            accountHistory.account_list = new ArrayList<>();
        } else {
            Gson gs = new Gson();
            accountHistory = gs.fromJson(accountJson, MailAccountHistory.class);
        }

    }
    @Override
    public int getCount() {
        return accountHistory.account_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the MailAccountInfo itself, which DropEditText shows through toString and hands
        // to its listener.
        return accountHistory.account_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MailAccountInfo accountInfo = accountHistory.account_list.get(position);
        TextView text = new TextView(context);
        text.setText(accountInfo.account);
        return text;
    }

    public void addAccount(String account, String password) {
        if (accountHistory.addAccount(account, password)) {
            Gson gs = new Gson();
            SharedPreferences sharedPreferences = context.getSharedPreferences("account", Activity.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // Gson skips the transient password, so the stored JSON holds account names only.
            edit.putString("account", gs.toJson(accountHistory));
            // commit writes synchronously before returning, so a reload right after sees the new
            // entry.
            edit.commit();
        }
    }

}
