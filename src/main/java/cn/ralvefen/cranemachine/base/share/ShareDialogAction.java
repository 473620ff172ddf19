package cn.ralvefen.cranemachine.base.share;

/**
 * A screen that can open the share dialog (WeChat, Moments, QQ, Qzone) for a link.
 */
public interface ShareDialogAction {
    /**
     * Opens the share dialog.
     *
     * @param url the link that belongs to the shared content
     */
    void showShareDialog(String url);
}
