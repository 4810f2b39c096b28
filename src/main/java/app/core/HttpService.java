package app.core;

/**
 * Plain HTTP helper.
 */
public interface HttpService {

    /** The body of a GET on the URL. */
    String get(String url);
}
