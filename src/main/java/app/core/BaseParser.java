/*
 * Serves as the base for codecs whose format is XML, and creates the Storage object a parser
 * fills. serialize hands off to serializeWith with a null second argument. newStorage builds a
 * Storage from a class name and falls back to a MapData.
 */
package app.core;

public abstract  class BaseParser implements Codec {

    @Override
    public String serialize(Storage storage) {
        return  serializeWith(storage, null);
    }

    @Override
    public DataFormat getContext() {
        return DataFormat.xml;
    }

    /**
     * A name with no dot is read as a ProtocolType constant name and replaced by that constant's
     * class name. If that lookup throws, the name is kept as given.
     */
    protected Storage newStorage(String className) {
        try {
            // a short name without a package is resolved through ProtocolType
            if (className != null && className.indexOf(".") == -1) {
                className = ProtocolType.valueOf(className).getClassName();
            }
        }catch(Exception ex) {
           ex.printStackTrace();
        }

        try {

            return (Storage)Class.forName(className).newInstance();
        }catch(Throwable e) {
            e.printStackTrace();
        }

        // Reached when the class can't be loaded or instantiated, including a null name.
        return new MapData();
    }

}
