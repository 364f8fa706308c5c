// Stand-in for the Kotlin standard library's list builder (kotlin.collections.builders.ListBuilder).
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.ListIterator;

/** A growable list that can be frozen: once readOnly is set, every change fails. */
public final class BuildableList<E> extends AbstractList<E> {
    public static final BuildableList EMPTY = new BuildableList(0);
    private final ArrayList<E> items;
    public int length;
    public boolean readOnly;

    static {
        EMPTY.readOnly = true;
    }

    public BuildableList(int capacity) {
        this.items = new ArrayList<>(capacity);
    }

    public void checkIsMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public void add(int index, E element) {
        checkIsMutable();
        items.add(index, element);
        length = items.size();
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        checkIsMutable();
        return items.set(index, element);
    }

    @Override
    public E remove(int index) {
        checkIsMutable();
        E removed = items.remove(index);
        length = items.size();
        modCount++;
        return removed;
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        // Unlike Kotlin's ListBuilder, which rejects an index outside 0..size at once, this stub
        // takes any index and fails only on a later get.
        return new BuildableListIterator<>(this, index);
    }
}
