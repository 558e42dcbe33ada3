// Stand-in for ShareSDK's Platform (a social network a share went to). The stand-in shares only
// through the system share sheet, so there is one kind of platform and the app uses it only as a
// parameter type of PlatformActionListener.
package cn.sharesdk.framework;

public class Platform {
}
