// Stand-in for the image library's ImageStrategyConfig (com.taobao.tao.image): a named strategy
// for a business id, built through its builder (a(name, bizId) ... a()), handed to url resizing.
package com.taobao.tao.image;

public class ImageStrategyConfig {
    private final String name;
    private final int bizId;

    private ImageStrategyConfig(String name, int bizId) {
        this.name = name;
        this.bizId = bizId;
    }

    public static Builder a(String name, int bizId) {
        return new Builder(name, bizId);
    }

    public String getName() {
        return name;
    }

    public int getBizId() {
        return bizId;
    }

    public static class Builder {
        private final String name;
        private final int bizId;

        Builder(String name, int bizId) {
            this.name = name;
            this.bizId = bizId;
        }

        public ImageStrategyConfig a() {
            return new ImageStrategyConfig(name, bizId);
        }
    }
}
