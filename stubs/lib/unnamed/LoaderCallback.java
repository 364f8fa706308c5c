// Stand-in for androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback.
package unnamed;

public interface LoaderCallback {
    void onLoaded(MetadataTable metadata);

    void onFailed(Throwable error);
}
