/*
 * Implements a fixed, read-only map whose keys and values sit side by side in one array, with a
 * separate open-addressing slot table holding key positions. create() checks each pair, inserts
 * each key index into a byte[], short[] or int[] table chosen by the table size, and rejects a
 * repeated key through duplicateKeyException(). get() hashes a key the same way, probes slots
 * linearly from the smeared hash, and stops at the first empty marker or equal key. Maps of zero
 * or one entry keep no table at all.
 */
package app.ads.overlay;

import java.util.Arrays;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

import app.ads.common.CollectionSupport;
import app.text.TextHelper;

public final class ImmutableHashMap<K, V> extends BaseImmutableMap<K, V> {

    /**
     * Shared zero-entry instance: a null table and count 0 make get() return null for every key.
     */
    public static final BaseImmutableMap<Object, Object> EMPTY = new ImmutableHashMap<>(null, new Object[0], 0);

    // Open-addressing slot table (byte[], short[] or int[]) holding key indexes into entries; null for 0 or 1 entries.
    public final transient Object hashTable;
    // Keys and values alternating: key at an even index, its value right after it.
    public final transient Object[] entries;
    /**
     * Number of key/value pairs, so entries holds 2 * entryCount meaningful slots.
     */
    public final transient int entryCount;

    public ImmutableHashMap(Object hashTable, Object[] entries, int entryCount) {
        this.hashTable = hashTable;
        this.entries = entries;
        this.entryCount = entryCount;
    }

    @Override
    @NullableDecl
    public final V get(@NullableDecl Object key) {
        // Fields are copied into locals once so the probe loops below read them without repeated
        // field access.
        Object table = this.hashTable;
        Object[] entries = this.entries;
        int count = this.entryCount;
        // Null keys cannot be stored, because create() runs checkEntry on each pair, so the lookup
        // answers null at once.
        if (key == null) {
            return null;
        }
        // A one-entry map has no table, so the single key at index 0 is compared directly and its
        // value read from index 1.
        if (count == 1) {
            return entries[0].equals(key) ? (V) entries[1] : null;
        } else if (table == null) {
            return null;
        } else {
            // The array type matches the one create() chose for this size, so each branch reads
            // slots with its own width and empty marker.
            if (table instanceof byte[]) {
                byte[] byteTable = (byte[]) table;
                int mask = byteTable.length - 1;
                int hash = CollectionSupport.smear(key.hashCode());
                while (true) {
                    // Masking by length - 1 keeps the slot in range; after a miss, hash becomes
                    // slot + 1, so probing moves one slot right and wraps to 0 past the end.
                    int slot = hash & mask;
                    int index = byteTable[slot] & 0xff;
                    // Slots are filled with -1, which reads back as 255 once masked with 0xff;
                    // stored key indexes are always even, so they can never collide with this
                    // marker.
                    if (index == 255) {
                        return null;
                    } else if (entries[index].equals(key)) {
                        // The index points at a key at an even position, so index ^ 1 is the next
                        // slot, its value; e.g. the fourth pair has its key at 6 and value at 7.
                        return (V) entries[index ^ 1];
                    } else {
                        hash = slot + 1;
                    }
                }
            } else if (table instanceof short[]) {
                short[] shortTable = (short[]) table;
                int mask = shortTable.length - 1;
                int hash = CollectionSupport.smear(key.hashCode());
                while (true) {
                    int slot = hash & mask;
                    // Masking with 0xffff turns the stored -1 into the empty marker 65535.
                    int index = shortTable[slot] & 0xffff;
                    if (index == 65535) {
                        return null;
                    }
                    if (entries[index].equals(key)) {
                        return (V) entries[index ^ 1];
                    }
                    hash = slot + 1;
                }
            } else {
                int[] intTable = (int[]) table;
                int mask = intTable.length - 1;
                int hash = CollectionSupport.smear(key.hashCode());
                while (true) {
                    int slot = hash & mask;
                    // The int table stores indexes unmasked, so empty is the -1 written by
                    // Arrays.fill.
                    int index = intTable[slot];
                    if (index == -1) {
                        return null;
                    }
                    if (entries[index].equals(key)) {
                        return (V) entries[index ^ 1];
                    }
                    hash = slot + 1;
                }
            }
        }
    }

    @Override
    public final int size() {
        return this.entryCount;
    }

    /**
     * Builds a map over the first count pairs of keysAndValues, which becomes the entries array as
     * given, not copied, so later writes to it would show through the map.
     */
    public static <K, V> ImmutableHashMap<K, V> create(int count, Object[] keysAndValues) {
        Object table = null;
        if (count == 0) {
            return (ImmutableHashMap) EMPTY;
        }
        // One pair is checked and wrapped without a table; get() handles count 1 by direct
        // comparison.
        if (count == 1) {
            CollectionSupport.checkEntry(keysAndValues[0], keysAndValues[1]);
            return new ImmutableHashMap<>(null, keysAndValues, 1);
        }
        CollectionSupport.checkSize(count, keysAndValues.length >> 1);
        // The same mask arithmetic as get() is used here, so a key is found along the probe path
        // it was inserted on.
        int tableSize = HashTables.tableSizeFor(count);
        if (count == 1) {
            Object key = keysAndValues[0];
            Object value = keysAndValues[1];
            CollectionSupport.checkEntry(key, value);
        } else {
            int mask = tableSize - 1;
            int entryIndex = 0;
            // Table width follows the table size: up to 128 slots use byte[], up to 32768 use
            // short[], and larger sizes use int[].
            if (tableSize <= 128) {
                byte[] byteTable = new byte[tableSize];
                table = byteTable;
                // Every slot starts at -1 so the probe loop can tell empty slots from stored
                // indexes.
                Arrays.fill(byteTable, (byte) -1);
                while (entryIndex < count) {
                    // The table stores the key position, twice the pair number, so pair 5 is
                    // recorded as 10.
                    int keyIndex = entryIndex * 2;
                    Object key = keysAndValues[keyIndex];
                    Object value = keysAndValues[keyIndex ^ 1];
                    CollectionSupport.checkEntry(key, value);
                    int hash = CollectionSupport.smear(key.hashCode());
                    while (true) {
                        int slot = hash & mask;
                        int existing = byteTable[slot] & 0xff;
                        if (existing == 255) {
                            byteTable[slot] = (byte) keyIndex;
                            entryIndex++;
                            break;
                        } else if (keysAndValues[existing].equals(key)) {
                            throw duplicateKeyException(key, value, keysAndValues, existing);
                        } else {
                            hash = slot + 1;
                        }
                    }
                }
            } else if (tableSize <= 32768) {
                short[] shortTable = new short[tableSize];
                table = shortTable;
                Arrays.fill(shortTable, (short) -1);
                while (entryIndex < count) {
                    int keyIndex = entryIndex * 2;
                    Object key = keysAndValues[keyIndex];
                    Object value = keysAndValues[keyIndex ^ 1];
                    CollectionSupport.checkEntry(key, value);
                    int hash = CollectionSupport.smear(key.hashCode());
                    while (true) {
                        int slot = hash & mask;
                        int existing = shortTable[slot] & 0xffff;
                        if (existing == 65535) {
                            shortTable[slot] = (short) keyIndex;
                            entryIndex++;
                            break;
                        } else if (keysAndValues[existing].equals(key)) {
                            throw duplicateKeyException(key, value, keysAndValues, existing);
                        } else {
                            hash = slot + 1;
                        }
                    }
                }
            } else {
                int[] intTable = new int[tableSize];
                table = intTable;
                Arrays.fill(intTable, -1);
                while (entryIndex < count) {
                    int keyIndex = entryIndex * 2;
                    Object key = keysAndValues[keyIndex];
                    Object value = keysAndValues[keyIndex ^ 1];
                    CollectionSupport.checkEntry(key, value);
                    int hash = CollectionSupport.smear(key.hashCode());
                    while (true) {
                        int slot = hash & mask;
                        int existing = intTable[slot];
                        if (existing == -1) {
                            intTable[slot] = keyIndex;
                            entryIndex++;
                            break;
                        } else if (keysAndValues[existing].equals(key)) {
                            throw duplicateKeyException(key, value, keysAndValues, existing);
                        } else {
                            hash = slot + 1;
                        }
                    }
                }
            }
        }
        return new ImmutableHashMap<>(table, keysAndValues, count);
    }

    public static IllegalArgumentException duplicateKeyException(Object key, Object value, Object[] keysAndValues, int existingIndex) {
        String keyText = String.valueOf(key);
        String valueText = String.valueOf(value);
        String existingKeyText = String.valueOf(keysAndValues[existingIndex]);
        String existingValueText = String.valueOf(keysAndValues[existingIndex ^ 1]);
        // The capacity 39 is the fixed text: 32 characters of the prefix, 1 for each "=" and 5 for
        // " and ", added to the lengths of the four strings.
        StringBuilder message = TextHelper.newBuilderWithStrings(existingValueText.length() + existingKeyText.length() + valueText.length() + keyText.length() + 39, "Multiple entries with same key: ", keyText, "=", valueText);
        message.append(" and ");
        message.append(existingKeyText);
        message.append("=");
        message.append(existingValueText);
        return new IllegalArgumentException(message.toString());
    }
}
