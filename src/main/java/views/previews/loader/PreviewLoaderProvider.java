package views.previews.loader;

import com.pritetia.mobile.PlayerInt.IStream;

import java.util.HashMap;
import java.util.Map;

/** One preview loader per name, all reading frames from the given stream when it can give them. */
public class PreviewLoaderProvider {
    private final IStream stream;
    private final Map<String, IPreviewLoader> loaders = new HashMap<>();

    public PreviewLoaderProvider(IStream stream) {
        this.stream = stream;
    }

    public IPreviewLoader getLoader(String name) {
        return loaders.computeIfAbsent(name, key -> (time, size) ->
                stream instanceof IPreviewLoader ? ((IPreviewLoader) stream).getPreview(time, size) : null);
    }
}
