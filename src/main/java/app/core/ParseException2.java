package app.core;

@SuppressWarnings("serial")
public class ParseException2 extends DataException {

    public ParseException2() {
        super();
    }

    public ParseException2(String message) {
        super(message);
    }
}
