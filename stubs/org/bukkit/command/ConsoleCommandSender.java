// Stand-in for the Bukkit API's ConsoleCommandSender: the server console, which also prints what it is sent.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {

    @Override
    public void sendMessage(String message) {
        super.sendMessage(message);
        System.out.println("[console] " + message);
    }
}
