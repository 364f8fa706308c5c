// Stand-in for androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback.
package unnamed;

public interface InstallerCallback {
    /**
     * Gets no code or data here, unlike the androidx onDiagnosticReceived.
     */
    void onDiagnosticReceived();

    void onResultReceived(int code, Object data);
}
