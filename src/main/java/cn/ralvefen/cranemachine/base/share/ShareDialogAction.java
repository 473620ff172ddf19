/*
 * A single-method callback for asking a screen to show a share dialog for a URL.
 */
package cn.ralvefen.cranemachine.base.share;

public interface ShareDialogAction {
    void showShareDialog(String url);
}
