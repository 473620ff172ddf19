/*
 * Saved account list serialized by Gson; account_list must be non-null before addAccount runs.
 */
package cn.ralvefen.cranemachine.login.activity;

import java.util.List;

class MailAccountHistory {
    public List<MailAccountInfo> account_list;

    /**
     * Uses a case-sensitive exact match: a repeated account returns false and keeps its old
     * password, otherwise the account is appended and true is returned.
     */
    public boolean addAccount(String account, String password) {
        for (MailAccountInfo item : account_list) {
            if (item.account.equals(account)) {
                return false;
            }
        }
        MailAccountInfo accountInfo = new MailAccountInfo();
        accountInfo.account = account;
        accountInfo.password = password;
        account_list.add(accountInfo);
        return true;
    }
}
