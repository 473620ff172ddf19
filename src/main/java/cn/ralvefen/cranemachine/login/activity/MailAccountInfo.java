/*
 * Saved account entry; toString gives the account, shown in dropdown rows.
 */
package cn.ralvefen.cranemachine.login.activity;

class MailAccountInfo {
    public String account;
    public transient String password;

    @Override
    public String toString() {
        return account;
    }
}
