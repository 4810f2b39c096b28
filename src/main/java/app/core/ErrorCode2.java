/*
 * Four failure reasons: file, user cancel, connection and hash mismatch.
 */
package app.core;

/**
 * Why a download failed.
 */
public enum ErrorCode2 {
    fileError,
    userCancel,
    connectionError,
    fileHashError
}
