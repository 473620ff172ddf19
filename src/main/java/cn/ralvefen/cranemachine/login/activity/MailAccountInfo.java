package cn.ralvefen.cranemachine.login.activity;

class MailAccountInfo {
    public String account;
    public String password;

    @Override
    public String toString() {
        return account;
    }
}
