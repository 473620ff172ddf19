/*
 * Home response holding the slide list. Each slide has a picture, a link and text, and is
 * Serializable so it can be put into an Intent or Bundle.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomeHotBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<SlideBean> slide;

        public static class SlideBean implements Serializable {
            private static final long serialVersionUID = 1L;

            public String slide_pic;
            public String slide_url;
            public String slide_content;
        }
    }
}
