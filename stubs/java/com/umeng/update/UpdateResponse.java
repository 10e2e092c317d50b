// Stand-in for the Umeng update SDK's description of a new version; no update server here, so none is ever made.
package com.umeng.update;

public class UpdateResponse {
}
