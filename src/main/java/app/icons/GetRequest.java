package app.icons;

public final class GetRequest extends BaseRequest {

    /**
     * Creates a new GET request for the given URL.
     *
     * @param url the url
     */
    public GetRequest(final String url) {
        super(url);
        // Set after super, so it replaces any method the base constructor chose.
        method = HttpMethod.GET;
    }
}
