package unnamed;

/**
 * RetrofitApiClient's name for ResultCallback (the nested RetrofitApiClient.ResultCallback hides
 * that name inside the client).
 */
public interface RequestListener<T> extends ResultCallback<T> {
}
