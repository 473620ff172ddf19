/*
 * Scans the raw payment result once in the constructor and stores its resultStatus value for
 * getResultStatus.
 */
package cn.ralvefen.cranemachine.mine.widget;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2, read by key. resultStatus "9000" means paid.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves resultStatus null, so a caller comparing it against a status must
        // allow for null.
        if (rawResult == null) {
            return;
        }
        // Every other key in the map is skipped; only the resultStatus value is kept.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if ("resultStatus".equals(key)) {
                resultStatus = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
