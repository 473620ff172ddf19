/*
 * Masks server-provided keywords in text with asterisks. updateWords fetches the list
 * asynchronously, and setWords turns it into case-insensitive literal patterns, longest first.
 * filtString then applies each pattern in turn to the running result. Until a fetch succeeds the
 * pattern list is empty and text passes through unchanged; a failed fetch keeps the previous list.
 */
package cn.ralvefen.cranemachine.utils.helper;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.GetKeywordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordFilter {

    private static final WordFilter sInstance = new WordFilter();

    /**
     * Volatile and replaced whole, so filtString on any thread iterates one complete list.
     */
    private volatile List<Pattern> mPatterns = Collections.emptyList();

    private WordFilter() {
    }

    public static WordFilter get() {
        return sInstance;
    }

    public void updateWords() {
        CommonProto.get().get_keyword(new HttpProtocol.Callback<GetKeywordBean>() {
            @Override
            public void onSuccess(GetKeywordBean bean) {
                setWords(bean == null ? null : bean.data);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
            }
        });
    }

    private void setWords(List<String> words) {
        List<String> cleaned = new ArrayList<>();
        if (words != null) {
            for (String word : words) {
                // Words are trimmed, blanks are dropped, and duplicates after trimming are
                // removed.
                if (word != null && !word.trim().isEmpty() && !cleaned.contains(word.trim())) {
                    cleaned.add(word.trim());
                }
            }
        }
        // Longest first, so a long word is masked before a shorter word inside it. For example,
        // with "abc" and "ab", "xabcx" becomes "x***x", and "ab" then finds nothing in the stars.
        Collections.sort(cleaned, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        List<Pattern> patterns = new ArrayList<>(cleaned.size());
        for (String word : cleaned) {
            // quote makes regex characters in a word match literally, and UNICODE_CASE extends
            // case folding beyond ASCII.
            patterns.add(Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
        }
        mPatterns = Collections.unmodifiableList(patterns);
    }

    public String filtString(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        String result = text;
        // Each pattern runs on the output of the one before, so asterisks added earlier stay in
        // place unless a later word itself contains '*'.
        for (Pattern pattern : mPatterns) {
            Matcher matcher = pattern.matcher(result);
            // Skipping when nothing matches avoids rebuilding the string for every word in the
            // list.
            if (!matcher.find()) {
                continue;
            }
            StringBuffer sb = new StringBuffer(result.length());
            do {
                // Each match becomes as many asterisks as it has characters, and asterisks hold no
                // '$' or '\', so appendReplacement copies them literally; for example, "HeLLo"
                // against "hello" becomes "*****".
                matcher.appendReplacement(sb, stars(matcher.end() - matcher.start()));
            } while (matcher.find());
            matcher.appendTail(sb);
            result = sb.toString();
        }
        return result;
    }

    private static String stars(int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
