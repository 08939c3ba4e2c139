/*
 * Wraps a message's default instance, info string and object table. The constructor decodes a
 * flags integer from the start of the info string once, and getSyntax and isMessageSetWireFormat
 * then only test bits of those flags.
 */
package com.solraren.android.sdk;

import com.solraren.protobuf.MessageLite;

public final class RawMessageInfo implements ProtoMessageInfo {
    public final MessageLite defaultInstance;
    public final int flags;
    public final String info;
    public final Object[] objects;

    @Override
    public final int getSyntax() {
        // Bit 1 takes precedence over bit 4: flags 5 gives 1, flags 4 gives 3, and flags 0 or 2
        // gives 2.
        if ((this.flags & 1) != 0) {
            return 1;
        }
        return (this.flags & 4) == 4 ? 3 : 2;
    }

    @Override
    public final boolean isMessageSetWireFormat() {
        return (this.flags & 2) == 2;
    }

    @Override
    public final MessageLite getDefaultInstance() {
        return this.defaultInstance;
    }

    public final Object[] getObjects() {
        return this.objects;
    }

    public final String getInfo() {
        return this.info;
    }

    public RawMessageInfo(MessageLite defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
        // The flags are packed into the leading chars, 13 bits per char while the char is >= 0xD800.
        int value = info.charAt(0);
        if (value >= 55296) {
            int result = value & 8191;
            int shift = 13;
            int index = 1;
            char next;
            while (true) {
                int nextIndex = index + 1;
                next = info.charAt(index);
                if (next < 55296) {
                    break;
                }
                result |= (next & 8191) << shift;
                shift += 13;
                index = nextIndex;
            }
            // Example: chars 0xD801 then 0x0005 give result 1 and shift 13, so flags = 1 | 5 << 13
            // = 40961. The final char, below 0xD800, contributes all its bits.
            value = result | next << shift;
        }
        this.flags = value;
    }
}
