/*
 * Gives one alphabetic-index API whether the device runs API 24 or later (android.icu) or an
 * earlier release (libcore.icu). The version is checked once into a static flag, and each instance
 * builds only the matching backing index. Methods on the mutable index are synchronized on the
 * instance and forward to that backing, and setters return this for chaining. getImmutableIndex
 * snapshots the labels added so far into an ImmutableIndexCompat, whose lookups forward without
 * locking.
 */
package com.welrovan.smart.android.locale;

import android.annotation.SuppressLint;
import android.icu.text.AlphabeticIndex;
import android.os.Build;

import java.util.Locale;

/**
 * class <code>AlphabeticIndexCompat</code> for compatible with
 * <b>Android 7</b> and android version before 7
 * <p>
 * Note: refer to {@link android.icu.text.AlphabeticIndex}
 * </p>
 */

@SuppressLint("NewApi")
public class AlphabeticIndexCompat {

    // api 24 + use new class to build.
    static final boolean is24 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    /**
     * Exactly one of these two fields is non-null, chosen by is24; the other stays null for the
     * object's lifetime.
     */
    AlphabeticIndex<Integer> indexNew;
    libcore.icu.AlphabeticIndex indexLegacy;

    public AlphabeticIndexCompat(Locale locale) {
        if (is24) {
            indexNew = new AlphabeticIndex<Integer>(locale);
        } else {
            indexLegacy = new libcore.icu.AlphabeticIndex(locale);
        }
    }

    public synchronized int getMaxLabelCount() {
        if (is24) {
            return indexNew.getMaxLabelCount();
        }
        return indexLegacy.getMaxLabelCount();
    }

    public synchronized AlphabeticIndexCompat setMaxLabelCount(int i) {
        if (is24) {
            indexNew.setMaxLabelCount(i);
        } else {
            indexLegacy.setMaxLabelCount(i);
        }
        return this;
    }

    public synchronized AlphabeticIndexCompat addLabels(Locale locale) {
        if (is24) {
            indexNew.addLabels(locale);
        } else {
            indexLegacy.addLabels(locale);
        }
        return this;
    }

    /**
     * On API 24 and later nothing is added, so a range only affects the legacy index.
     */
    public synchronized AlphabeticIndexCompat addLabelRange(int first, int last) {
        if (!is24) {
            indexLegacy.addLabelRange(first, last);
        }
        return this;
    }

    public synchronized int getBucketCount() {
        return is24 ? indexNew.getBucketCount() : indexLegacy.getBucketCount();
    }

    public synchronized int getBucketIndex(String name) {
        return is24 ? indexNew.getBucketIndex(name) : indexLegacy.getBucketIndex(name);
    }

    public synchronized String getBucketLabel(int n) {
        // On the newer API, n indexes the list of bucket labels, so a value outside 0 to
        // getBucketCount() minus one makes List.get throw.
        return is24 ? indexNew.getBucketLabels().get(n) : indexLegacy.getBucketLabel(n);
    }

    public synchronized ImmutableIndexCompat getImmutableIndex() {
        return new ImmutableIndexCompat(this);
    }

    public static final class ImmutableIndexCompat {

        AlphabeticIndex.ImmutableIndex<Integer> newImmutable;
        libcore.icu.AlphabeticIndex.ImmutableIndex legacyImmutable;

        /**
         * Reachable only through getImmutableIndex, which holds the source index's lock while the
         * snapshot is built.
         */
        private ImmutableIndexCompat(AlphabeticIndexCompat index) {
            if(is24) {
                this.newImmutable = index.indexNew.buildImmutableIndex();
            } else {
                this.legacyImmutable = index.indexLegacy.getImmutableIndex();
            }
        }

        public int getBucketCount() {
            return is24 ? this.newImmutable.getBucketCount() : this.legacyImmutable.getBucketCount();
        }

        public int getBucketIndex(String name) {
            return is24 ? this.newImmutable.getBucketIndex(name) : this.legacyImmutable.getBucketIndex(name);
        }

        public String getBucketLabel(int n) {
            // The newer API returns a Bucket object, so its label is read from that object.
            return is24 ? this.newImmutable.getBucket(n).getLabel() : this.legacyImmutable.getBucketLabel(n);
        }

    }
}
