// Stand-in for androidx.emoji2.text.EmojiCompat.MetadataRepoLoader.
package unnamed;

public interface RepoLoader {
    void load(LoaderCallback loaderCallback);
}
