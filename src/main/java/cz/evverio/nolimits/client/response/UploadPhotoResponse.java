/*
 * Message answer to a photo upload.
 */
package cz.evverio.nolimits.client.response;

public class UploadPhotoResponse extends MessageResponse {
}
