/*
 * Stand-in for the platform's hidden libcore.icu.AlphabeticIndex, which no registry serves: the
 * members the code calls, handing on to the public android.icu.text.AlphabeticIndex.
 */
package libcore.icu;

import java.util.Locale;

public final class AlphabeticIndex {
    private final android.icu.text.AlphabeticIndex<Integer> index;

    public AlphabeticIndex(Locale locale) {
        index = new android.icu.text.AlphabeticIndex<>(locale);
    }

    public int getMaxLabelCount() {
        return index.getMaxLabelCount();
    }

    public AlphabeticIndex setMaxLabelCount(int count) {
        index.setMaxLabelCount(count);
        return this;
    }

    public AlphabeticIndex addLabels(Locale locale) {
        index.addLabels(locale);
        return this;
    }

    /** Adds the code points from first to last, inclusive, as labels. */
    public AlphabeticIndex addLabelRange(int first, int last) {
        android.icu.text.UnicodeSet labels = new android.icu.text.UnicodeSet(first, last);
        index.addLabels(labels);
        return this;
    }

    public int getBucketCount() {
        return index.getBucketCount();
    }

    public int getBucketIndex(String name) {
        return index.getBucketIndex(name);
    }

    public String getBucketLabel(int n) {
        return index.getBucketLabels().get(n);
    }

    public ImmutableIndex getImmutableIndex() {
        return new ImmutableIndex(index.buildImmutableIndex());
    }

    public static final class ImmutableIndex {
        private final android.icu.text.AlphabeticIndex.ImmutableIndex<Integer> index;

        private ImmutableIndex(android.icu.text.AlphabeticIndex.ImmutableIndex<Integer> index) {
            this.index = index;
        }

        public int getBucketCount() {
            return index.getBucketCount();
        }

        public int getBucketIndex(String name) {
            return index.getBucketIndex(name);
        }

        public String getBucketLabel(int n) {
            return index.getBucket(n).getLabel();
        }
    }
}
