/*
 * Holds the quick-message phrases fetched from the server, positive ones first and then negative
 * ones, as a list replaced whole after each successful update. Before the first success, or after
 * a failed call, getTags returns the previous list, which starts empty.
 */
package cn.ralvefen.cranemachine.utils.helper;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.QuickMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImeTagHelper {

    private static final ImeTagHelper sInstance = new ImeTagHelper();

    /**
     * Volatile and replaced by a new unmodifiable list rather than edited, so readers on any
     * thread see either the old list or the new one, complete.
     */
    private volatile List<String> mTags = Collections.emptyList();

    private ImeTagHelper() {
    }

    public static ImeTagHelper get() {
        return sInstance;
    }

    public void update() {
        CommonProto.get().get_quick(new HttpProtocol.Callback<QuickMessage>() {
            @Override
            public void onSuccess(QuickMessage bean) {
                if (bean == null || bean.data == null) {
                    return;
                }
                List<String> tags = new ArrayList<>();
                addAll(tags, bean.data.positive);
                addAll(tags, bean.data.negative);
                mTags = Collections.unmodifiableList(tags);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
            }
        });
    }

    private static void addAll(List<String> into, List<String> phrases) {
        if (phrases == null) {
            return;
        }
        for (String phrase : phrases) {
            // Null and blank phrases are dropped, but kept phrases are added untrimmed and
            // duplicates stay.
            if (phrase != null && !phrase.trim().isEmpty()) {
                into.add(phrase);
            }
        }
    }

    public List<String> getTags() {
        return mTags;
    }
}
