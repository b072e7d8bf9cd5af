package cn.jj.sdkcomtools.utils;

public class Container {

    public static class StringPair {
        public String key;
        public String value;

        public StringPair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Lets a method hand a value back through an argument.
     */
    public static class Ref<T> {
        public T value;
    }
}
