// Stand-in for the QQ open SDK's UiError (com.tencent.tauth, not served): the error handed to
// IUiListener.onError; the stand-in Tencent never fails, so nothing reads it.
package com.tencent.tauth;

public class UiError {
}
