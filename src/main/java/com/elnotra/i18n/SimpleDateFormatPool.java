package com.elnotra.i18n;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Access SimpleDateFormats using borrow/giveBack. 
 * 
 * - Instances are subdivided by pattern and locale. 
 */
public class SimpleDateFormatPool {
    /**
     * A formatter is removed from its queue while borrowed, so one caller holds it until giveBack.
     * A SimpleDateFormat must not be shared between threads.
     */
    private static final Logger LOG = LoggerFactory.getLogger(SimpleDateFormatPool.class);

    /**
     * The limit applies to each pattern-and-locale queue, not to the pool as a whole.
     */
    private static int DEFAULT_POOL_SIZE = 100;
    private static SimpleDateFormatPool sharedInstance = null;

    public static SimpleDateFormatPool getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SimpleDateFormatPool("sharedInstance", DEFAULT_POOL_SIZE);
        }
        return sharedInstance;
    }

    //--------------------
    private String poolName;
    private int maxSize;

    public SimpleDateFormatPool(String name, int size) {
        poolName = name;
        maxSize = size;
    }
    private Map<String, ConcurrentLinkedQueue<SimpleDateFormat>> queues = new ConcurrentHashMap<String, ConcurrentLinkedQueue<SimpleDateFormat>>();

    private String pooledKey(String pattern, Locale locale) {
        // For example, "M/d" with Locale.US gives the key "M/d-en_US".
        return pattern + "-" + locale;
    }

    /**
     * Retrieve a SimpleDateFormat of this locale and pattern
     * @return the formatter
     */
    public SimpleDateFormat borrow(String pattern, Locale locale) {

        String key = pooledKey(pattern, locale);
        ConcurrentLinkedQueue<SimpleDateFormat> queue = queues.get(key);
        if (queue == null) {
            // create the pooled layout for this locale
            // Use synchronized to control race
            synchronized (queues) {
                queue = queues.get(key);
                if (queue == null) {
                    queue = new ConcurrentLinkedQueue<SimpleDateFormat>();
                    queues.put(key, queue);
                }
            }
        }

        // poll removes the formatter, so no other borrower receives it until it is given back.
        SimpleDateFormat simpleDateFormat = queue.poll();
        if (simpleDateFormat == null) {
            // nothing in the pool so create one
            LOG.warn("SimpleDateFormatPool creating SimpleDateFormat", new Exception());
            simpleDateFormat = new SimpleDateFormat(pattern, locale);
        }

        return simpleDateFormat;
    }

    /**
     * Return the formatter for reuse
     */
    public void giveBack(String pattern, Locale locale, SimpleDateFormat simpleDateFormat) {
        // pattern and locale must match those used to borrow, otherwise the formatter goes into
        // another key's queue.
        String key = pooledKey(pattern, locale);
        ConcurrentLinkedQueue<SimpleDateFormat> queue = queues.get(key);
        if (queue == null) {
            // create the pooled layout for this locale
            // Use synchronized to control race
            synchronized (queues) {
                queue = queues.get(key);
                if (queue == null) {
                    queue = new ConcurrentLinkedQueue<SimpleDateFormat>();
                    queues.put(key, queue);
                }
            }
        }

        // Add it back unless the pool already holds more than maxSize
        int size = queue.size();
        // A queue holding exactly maxSize still accepts one more, so it can reach maxSize + 1, for
        // example 101 with the default of 100. When the queue is full, the formatter is not kept.
        if (size <= maxSize) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(poolName + ": returnSimpleDateFormat size:" + size);
            }
            queue.add(simpleDateFormat);
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug(poolName + ": returnSimpleDateFormat full size:" + size);
            }
        }
    }
}
