/*
 * Callback receiving the adapter item picked from a DropEditText dropdown.
 */
package cn.ralvefen.cranemachine.login.activity;

interface DropEditTexListener {
    public void onChange(Object value);
}
