/*
 * Process-wide generator of 15-character ids: a random hashed prefix fixed at startup, with its
 * tail overwritten by a hexadecimal counter.
 */
package app.core;

import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator {
    private static IdGenerator instance = new IdGenerator();
    private final int length =15;
    
    private String prefix;
    private AtomicLong id;
    
    private IdGenerator(){
        prefix = Hashes.md5(StringUtils.randomString(length));
        id = new  AtomicLong(0);
    }

    public static IdGenerator getInstance() {
        return instance;
    }
    
    public String nextId(){
        long l = id.getAndIncrement();
        String inc = Long.toHexString(l);
        // Counter 255 gives "ff", so 13 prefix characters plus "ff"; counter 0 gives 14 prefix
        // characters plus "0".
        String ret = prefix.substring(0,length-inc.length())+inc;
        return ret;
    }
}
