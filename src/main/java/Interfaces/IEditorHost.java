package Interfaces;

/**
 * The activity that hosts the editor. The int arguments of importMedia and recordMedia say where
 * the request came from: 0 the empty screen, 1 the insert panel.
 */
public interface IEditorHost {
    void openLogoPicker();

    void onSaveClick();

    void importMedia(int source);

    void recordMedia(int source);

    void onEditingStarted();

    void onEditingFinished();
}
