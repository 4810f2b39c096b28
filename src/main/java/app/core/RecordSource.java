/*
 * Package-private contract giving a record count and whether an index holds a record.
 */
package app.core;

interface RecordSource {

    public int size() throws DataException;

    public boolean isPresent(int index) throws DataException;

}
