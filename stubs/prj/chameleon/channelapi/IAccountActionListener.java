// Stand-in for the channel framework's account listener, which the game hands to login.
package prj.chameleon.channelapi;

public interface IAccountActionListener {
    void onAccountLogout();
}
