package server.request;

import java.util.Iterator;
import java.util.LinkedList;

public class ReadOnlyIterator implements Iterator {

  private Iterator iterator = null;

  /**
   * Creates a new read-only iterator for the provided iterator.
   *
   * @param iterator The iterator to create a read-only view for.
   */
  public ReadOnlyIterator(final Iterator iterator) {
    // The source is drained fully here, so it is exhausted afterwards and later changes to its
    // collection are not seen.
    final LinkedList newList = new LinkedList();

    while (iterator.hasNext()) {
      newList.add(iterator.next());
    }

    this.iterator = newList.iterator();
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }

  public void remove() {
    // Removal would only affect the private copy, never the source, so it is refused.
    throw new UnsupportedOperationException("This is a read-only iterator.");
  }

  public Object next() {
    return iterator.next();
  }

}
