package cn.ralvefen.cranemachine.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页热门 (Home.getHot): the banner slides.
 */
public class HomeHotBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<SlideBean> slide;

        /**
         * Serializable because BannerDetailActivity receives it as an Intent extra.
         */
        public static class SlideBean implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Banner image URL.
             */
            public String slide_pic;
            /**
             * Page to open; empty when slide_content holds the HTML.
             */
            public String slide_url;
            /**
             * Inline HTML shown when slide_url is empty.
             */
            public String slide_content;
        }
    }
}
