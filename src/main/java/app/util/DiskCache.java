/*
 * Stores byte arrays and serialized objects as files in one directory, one file per key,
 * optionally prefixed with a text header that lets the entry expire. One DiskCache exists per
 * directory and process, shared through a static map. The inner LruFileStore names the files,
 * keeps byte and file totals, and evicts the least recently used files when a limit is passed.
 * Writes go writeObject, then writeExpiring (which adds the header) or writeBytes, and end in
 * reserveSpace. Reads go readBytes, then the ExpiryCodec expiry check and stripHeader, with
 * readObject deserializing the result. The totals start at zero and are set by a background
 * directory scan started in the store's constructor.
 */
package app.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache  {
    /**
     * The key is the directory's absolute path plus pidSuffix(), so each process gets its own
     * instance per directory.
     */
    public static Map<String, DiskCache> instances = new HashMap();
    public LruFileStore store;

    /**
     * Creates the directory when it is missing and throws RuntimeException if it can neither be
     * found nor made; maxSize is in bytes and maxFiles caps the file count.
     */
    public DiskCache(File file, long maxSize, int maxFiles) {
        if(!file.exists() && !file.mkdirs()) {
            throw new RuntimeException("can\'t make dirs in " + file.getAbsolutePath());
        } else {
            this.store = new LruFileStore(file, maxSize, maxFiles);
        }
    }

    public static DiskCache getDefault(Context ctx) {
        return getNamed(ctx, "data");
    }

    /**
     * Uses PathUtil's primary path, or the fallback path when the primary one is null, with a
     * 50,000,000-byte limit and Integer.MAX_VALUE as the file limit, so in practice only the size
     * limit evicts.
     */
    public static DiskCache getNamed(Context ctx, String name) {
        String path = PathUtil.getPrimaryPath(ctx);
        if(path == null) {
            path = PathUtil.getFallbackPath(ctx);
        }

        return getOrCreate(new File(path), 50000000L, Integer.MAX_VALUE);
    }

    /**
     * The limits only apply when the instance is first made: a later call for the same directory
     * with a different maxSize gets the earlier instance with its original limits.
     */
    public static DiskCache getOrCreate(File file, long maxSize, int maxFiles) {
        // getAbsoluteFile() concatenated as a string gives the same text as the getAbsolutePath()
        // used by put below, so the lookup and the insert agree.
        DiskCache ms = instances.get(file.getAbsoluteFile() + pidSuffix());
        if(ms == null) {
            ms = new DiskCache(file, maxSize, maxFiles);
            instances.put(file.getAbsolutePath() + pidSuffix(), ms);
        }

        return ms;
    }

    /**
     * For process id 1234 this returns "_1234".
     */
    public static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    /**
     * Returns null when the file is missing, when any exception occurs, or when the header says
     * the entry has expired; otherwise it returns the file's bytes with any expiry header removed.
     * Reading counts as use, because touchFile marks the key as most recent before the existence
     * check.
     */
    public byte[] readBytes(String key) {
        RandomAccessFile raf = null;
        boolean expired = false;

        byte[] res;
        try {
            File file = this.store.touchFile(key);
            if(!file.exists()) {
                res = null;
                return res;
            }

            raf = new RandomAccessFile(file, "r");
            // The buffer is sized to the whole file, header included, since the header is only
            // recognised after reading.
            byte[] data = new byte[(int)raf.length()];
            raf.read(data);
            if(DiskCache.ExpiryCodec.isExpired(data)) {
                expired = true;
                res = null;
            } else {
                res = DiskCache.ExpiryCodec.stripHeader(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
            return res;
        } finally {
            if(raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // an expired entry is deleted once its file has been closed
        if(expired) {
            this.remove(key);
        }

        return res;
    }

    /**
     * Deserializes with Java serialization the bytes readBytes returns. A missing, expired or
     * unreadable entry and any deserialization failure all give null, so callers cannot tell these
     * cases apart.
     */
    public Object readObject(String key) {
        byte[] bytes = this.readBytes(key);
        ObjectInputStream ois = null;
        ByteArrayInputStream bais = null;

        Object res;
        try {
            if(bytes == null) {
                res = null;
                return res;
            }

            bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            res = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
            return res;
        } finally {
            if(bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return res;
    }

    /**
     * Stores without an expiry header. This method and remove are synchronized on the cache; the
     * other read and write methods are not.
     */
    public synchronized void putObject(String key, Serializable value) {
        this.writeObject(key, value, -1);
    }

    /**
     * expire is a lifetime in seconds and -1 means no header. Exceptions are printed and
     * swallowed, so callers get no sign that a write failed.
     */
    public void writeObject(String key, Object value, int expire) {
        ObjectOutputStream oos = null;

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bytes);
            oos.writeObject(value);
            byte[] data = bytes.toByteArray();
            // Any value other than -1, including 0, writes a header; with 0 the entry counts as
            // expired as soon as the clock moves past its save time.
            if(expire != -1) {
                this.writeExpiring(key, data, expire);
            } else {
                this.writeBytes(key, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (IOException e) {
                ;
            }

        }

    }

    /**
     * When the key's file already exists, its size and one file are taken off the totals first, so
     * reserveSpace can add the new file back without counting it twice. For example, replacing a
     * 300-byte entry with 500 bytes lowers the totals by 300 bytes and one file, then reserveSpace
     * adds one file and 500 bytes.
     */
    public void writeBytes(String key, byte[] data) {
        File file = this.store.fileFor(key);
        if(file.exists()) {
            this.store.totalBytes.addAndGet(-this.store.fileSize(file));
            this.store.fileCount.addAndGet(-1);
        }
        PathUtil.prepareFile(file);
        FileOutputStream fos = null;
        // true only while an error that is not an Exception leaves the try block
        boolean throwing = false;

        try {
            throwing = true;
            fos = new FileOutputStream(file);
            fos.write(data);
            throwing = false;
        } catch (Exception e) {
            e.printStackTrace();
            throwing = false;
        } finally {
            // This branch runs only when an Error escapes the try; the file is closed and
            // accounted here before the error propagates.
            if(throwing) {
                if(fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                this.store.reserveSpace(file);
            }
        }

        // A caught Exception also reaches this point, so a partly written file is still closed and
        // counted at whatever length it has on disk.
        if(fos != null) {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The size is measured after the stream is closed, so the totals use the file's real
        // length on disk.
        this.store.reserveSpace(file);
    }

    /**
     * Prefixes data with an expiry header for a lifetime of expire seconds, then writes it like
     * any other entry.
     */
    public void writeExpiring(String key, byte[] data, int expire) {
        data = DiskCache.ExpiryCodec.addHeader(expire, data);
        this.writeBytes(key, data);
    }

    public synchronized boolean remove(String key) {
        return this.store.deleteKey(key);
    }

    // Header layout: 13-digit save time in millis, '-', lifetime in seconds, ' '
    public static class ExpiryCodec {
        /**
         * Returns the bytes after the first space when a header is present, otherwise the same
         * array. The first space is the header's own terminator, since the header holds only
         * digits and a '-' before it.
         */
        public static byte[] stripHeader(byte[] data) {
            return hasHeader(data)?copyRange(data, indexOfChar(data, ' ') + 1, data.length):data;
        }

        /**
         * Works like Arrays.copyOfRange: it throws when from is greater than to, and when to runs
         * past the end the extra bytes stay zero. For example, copying {1,2,3} from 1 to 5 gives
         * {2,3,0,0}.
         */
        public static byte[] copyRange(byte[] original, int from, int to) {
            int newLength = to - from;
            if(newLength < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            } else {
                byte[] copy = new byte[newLength];
                System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
                return copy;
            }
        }

        /**
         * Left-pads the current time in milliseconds with zeros to 13 characters. A clock value of
         * 1234 ms with a 60-second lifetime gives "0000000001234-60 ".
         */
        public static String buildHeader(int expire) {
            String timestamp;
            for(timestamp = System.currentTimeMillis() + ""; timestamp.length() < 13; timestamp = '0' + timestamp) {
                ;
            }

            return timestamp + '-' + expire + ' ';
        }

        public static String[] parseHeader(byte[] data) {
            // For "0000000001234-60 payload" this returns {"0000000001234", "60"}: bytes 0 to 12,
            // then byte 14 up to the first space.
            return !hasHeader(data)?null:new String[]{new String(copyRange(data, 0, 13)), new String(copyRange(data, 14, indexOfChar(data, ' ')))};
        }

        public static boolean hasHeader(byte[] data) {
            // Needs more than 15 bytes, '-' (ASCII 45) at index 13, and the first space after
            // index 14, which leaves room for at least one lifetime digit.
            return data != null && data.length > 15 && data[13] == 45 && indexOfChar(data, ' ') > 14;
        }

        /**
         * Compares each byte with the character and returns the first matching index, or -1 when
         * there is none.
         */
        public static int indexOfChar(byte[] data, char c) {
            for(int i = 0; i < data.length; ++i) {
                if(data[i] == c) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Data without a header never expires. With a saved time of 1234 ms and a lifetime of 60
         * seconds, the entry expires once the clock passes 61234 ms. A lifetime that is not a
         * number throws NumberFormatException, which readBytes catches and turns into null.
         */
        public static boolean isExpired(byte[] data) {
            String[] headerArray = parseHeader(data);
            if(headerArray != null && headerArray.length == 2) {
                String header = headerArray[0];

                String timestamp;
                for(timestamp = header; timestamp.startsWith("0"); timestamp = timestamp.substring(1, timestamp.length())) {
                    ;
                }

                long savedAt = Long.valueOf(timestamp).longValue();
                long seconds = Long.valueOf(headerArray[1]).longValue();
                if(System.currentTimeMillis() > savedAt + seconds * 1000L) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Builds a new array holding the header bytes followed by data; the header is all ASCII
         * digits, '-' and a space.
         */
        public static byte[] addHeader(int expiresInSeconds, byte[] data) {
            byte[] prefix = buildHeader(expiresInSeconds).getBytes();
            byte[] extended = new byte[prefix.length + data.length];
            System.arraycopy(prefix, 0, extended, 0, prefix.length);
            System.arraycopy(data, 0, extended, prefix.length, data.length);
            return extended;
        }
    }

    /**
     * An inner class tied to its DiskCache. It holds atomic byte and file totals plus a map from
     * each file to its last-use time in milliseconds, and evicts the file with the smallest time
     * first.
     */
    public class LruFileStore {
        public final AtomicLong totalBytes;
        public final AtomicInteger fileCount;
        public final int maxCount;
        public final long maxBytes;
        public File directory;
        /**
         * The map is synchronized, but iterating over it still requires holding the map's lock,
         * which evictOldest does.
         */
        public final Map<File, Long> lastUsed = Collections.synchronizedMap(new HashMap());

        public LruFileStore(File directory, long maxSize, int maxFiles) {
            this.directory = directory;
            this.maxBytes = maxSize;
            this.maxCount = maxFiles;
            this.totalBytes = new AtomicLong();
            this.fileCount = new AtomicInteger();
            this.scanExisting();
        }

        /**
         * Runs on a new thread, so the constructor returns before the totals are known. Each file
         * in the directory is counted, its size is added, and its lastModified time seeds the
         * recency map. The final set() calls replace any totals that writes changed before the
         * scan finished.
         */
        public final void scanExisting() {
            (new Thread(new Runnable() {
                public void run() {
                    File[] files = LruFileStore.this.directory.listFiles();
                    if(files != null) {
                        int totalSize = 0;
                        int count = 0;

                        for(File file : files) {
                            totalSize = (int)((long)totalSize + LruFileStore.this.fileSize(file));
                            ++count;
                            LruFileStore.this.lastUsed.put(file, Long.valueOf(file.lastModified()));
                        }

                        LruFileStore.this.totalBytes.set((long)totalSize);
                        LruFileStore.this.fileCount.set(count);
                    }

                }
            })).start();
        }

        public final long fileSize(File file) {
            return file.length();
        }

        /**
         * Sets both the file's modification time and its map entry to now, making the key the most
         * recent; reads and deletes both pass through here.
         */
        public final File touchFile(String key) {
            File file = this.fileFor(key);
            Long now = Long.valueOf(System.currentTimeMillis());
            file.setLastModified(now.longValue());
            this.lastUsed.put(file, now);
            return file;
        }

        /**
         * The file name is the key's hashCode in decimal and may be negative. Keys with equal hash
         * codes share one file; for example "Aa" and "BB" both hash to 2112.
         */
        public final File fileFor(String key) {
            return new File(this.directory, key.hashCode() + "");
        }

        /**
         * Called after a file has been written; it makes room under both limits, then counts the
         * new file and its size and marks it as most recent. For example, with maxBytes 1000, a
         * total of 900 and a new 200-byte file, the oldest files are evicted until the total plus
         * 200 is at most 1000.
         */
        public final void reserveSpace(File file) {
            // evict old files until one more file fits the count limit
            for(int count = this.fileCount.get(); count + 1 > this.maxCount; count = this.fileCount.addAndGet(-1)) {
                // Each pass removes one file; the loop update lowers the count by one and this
                // line lowers the bytes. With maxCount 3 and a count of 3, one eviction brings the
                // count to 2, and the new file brings it back to 3.
                long freed = this.evictOldest();
                this.totalBytes.addAndGet(-freed);
            }

            this.fileCount.addAndGet(1);
            long fileSize = this.fileSize(file);

            // evict old files until the new file fits the size limit or nothing is left to evict
            long freed;
            // The loop also stops when the map is empty, so a file larger than maxBytes is still
            // stored and the total can end above the limit.
            for(long total = this.totalBytes.get(); total + fileSize > this.maxBytes && !this.lastUsed.isEmpty(); total = this.totalBytes.addAndGet(-freed)) {
                freed = this.evictOldest();
            }

            this.totalBytes.addAndGet(fileSize);
            Long now = Long.valueOf(System.currentTimeMillis());
            file.setLastModified(now.longValue());
            this.lastUsed.put(file, now);
        }

        /**
         * Measures the size before deleting and lowers the totals only if the deletion succeeded.
         * A missing file has length 0, fails to delete, and gives false.
         */
        public final boolean deleteKey(String key) {
            File file = this.touchFile(key);
            long size = this.fileSize(file);
            boolean removed = file.delete();
            if(removed) {
                this.totalBytes.addAndGet(-size);
                this.fileCount.addAndGet(-1);
            }
            return removed;
        }

        /**
         * Finds the oldest entry with a linear scan under the map's lock and returns the size it
         * measured before deleting, or 0 when the map is empty.
         */
        public final long evictOldest() {
            if(this.lastUsed.isEmpty()) {
                return 0L;
            } else {
                Set<Map.Entry<File, Long>> entries = this.lastUsed.entrySet();
                File oldestFile = null;
                Long oldestUsage = null;
                synchronized (this.lastUsed) {
                    for (Map.Entry<File, Long> entry : entries) {
                        if (oldestFile == null) {
                            oldestFile = entry.getKey();
                            oldestUsage = entry.getValue();
                        } else {
                            Long currentValue = entry.getValue();
                            if (currentValue.longValue() < oldestUsage.longValue()) {
                                oldestFile = entry.getKey();
                                oldestUsage = currentValue;
                            }
                        }
                    }
                }

                long fileSize = this.fileSize(oldestFile);
                // The map entry is dropped if deletion worked or the file is already gone, but the
                // caller subtracts the size either way.
                if(oldestFile.delete() || !oldestFile.exists()) {
                    this.lastUsed.remove(oldestFile);
                }

                return fileSize;
            }
        }
    }
}
