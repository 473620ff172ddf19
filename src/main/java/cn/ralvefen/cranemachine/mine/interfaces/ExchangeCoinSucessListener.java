/*
 * Callback that ExchangeCoinDialog fires after the server accepts an exchange.
 */
package cn.ralvefen.cranemachine.mine.interfaces;

/**
 * Told when dolls were exchanged for coins.
 */
public interface ExchangeCoinSucessListener {
    void exchangeCoinSucess();
}
