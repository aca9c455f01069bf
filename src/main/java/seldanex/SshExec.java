/*
 * Runs one command on the remote host over an already connected JSch session and returns its
 * output as text. Each call opens its own exec channel and disconnects it when done. exec returns
 * stdout only: null if the session is down or anything throws, and "" if the channel is already
 * closed before connecting. execWithErrors drains stdout and stderr at the same time on the App
 * executor. It returns both in a CommandResult, or an empty one on a dropped session or an
 * exception.
 */
package seldanex;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class SshExec
{
public static String exec(Session session,String command)
{
	String result=null;
	JSch jsch=new JSch();
	ChannelExec channel=null;
	try
	{
		if (session.isConnected()==false)
		{
			return result;
		}
		
		channel=(ChannelExec)session.openChannel("exec");
		// Environment entries must be set before connect, since they go out with the channel
		// request.
		channel.setEnv("LANG", "en_US");
		channel.setEnv("LANGUAGE", "en_US");
		channel.setEnv("LC_ALL", "en_US");
		channel.setEnv("TERM", "xterm");
		// Null input means the remote command gets no stdin from this side.
		channel.setInputStream(null);
		channel.setCommand(command);
		
		// The stream is taken before connect so that output arriving right after the channel opens
		// is captured.
		BufferedReader
	input=new BufferedReader(new InputStreamReader(channel.getInputStream()));
		  
		if (channel.isClosed()==false)
		{
			channel.connect();
		}
		else
		{
			return "";
		}
		  
				
		String line;
		StringBuffer sb=new StringBuffer();
		// Reads until the remote side closes stdout. Every line gets "\n", so output "a\nb" comes
		// back as "a\nb\n".
		while ((line=input.readLine())!=null)
			sb.append(line+"\n");
		input.close();
		
	 	int returnCode=0;
		// The exit status exists only once the channel is closed; otherwise it stays 0.
		if (channel.isClosed())
		{
			returnCode=channel.getExitStatus();
		}

		channel.disconnect();
		
		result=sb.toString();
	}
	catch(Exception e)
	{
		// Disconnecting also ends the pipes the readers wait on.
		if (channel!=null)
		{
			channel.disconnect();
		}
		result=null;
		try
		{
			// Short pause before returning null.
			Thread.sleep(100);
		} 
		catch (InterruptedException e1)
		{
		}
	}

	return result;
}

public static CommandResult execWithErrors(Session session,String command)
{
	String result=null;
	JSch jsch=new JSch();
	// Returned unchanged when the session is not connected or an exception is thrown, so the
	// caller gets two empty strings.
	CommandResult execResult=new CommandResult("","");
	ChannelExec channel=null;
	try
	{
		if (session.isConnected()==false)
		{
			return execResult;
		}
		
		channel=(ChannelExec)session.openChannel("exec");
		channel.setEnv("LANG", "en_US");
		channel.setInputStream(null);
		channel.setCommand(command);
		
		BufferedReader input=new BufferedReader(new InputStreamReader(channel.getInputStream()));
		BufferedReader errorInput=new BufferedReader(new InputStreamReader(channel.getErrStream()));
		  
		if (channel.isClosed()==false)
		{
			channel.connect();
		}
		else
		{
			// Unlike exec, a channel found closed here yields null rather than an empty result.
			return null;
		}
		ArrayList<Callable<String>> list = new ArrayList<Callable<String>>();

        // stdout and stderr are drained in parallel so neither stream blocks the other
        StringBuffer sb=new StringBuffer();
        // Each task appends lines to its own buffer and returns null. Only the filled buffers
        // matter, not the task results.
        list.add(new Callable() {

            @Override
            public Object call() throws Exception {
            	String line;
            	while ((line=input.readLine())!=null)
            		sb.append(line+"\n");
                return readStream();
            }

            public String readStream() throws Exception {

                return null;
            }
        });
        StringBuffer sbError=new StringBuffer();
        list.add(new Callable() {

            @Override
            public Object call() throws Exception {
            	String line;
            	while ((line=errorInput.readLine())!=null)
            		sbError.append(line+"\n");
            	return readStream();
            }

            public String readStream() throws Exception {

                return null;
            }
        });
		
        // invokeAll blocks until both readers reach end of stream, so the buffers are complete
        // before they are read.
        App.instance.getExecutor().invokeAll(list);
		input.close();
		errorInput.close();
		
	 	int returnCode=0;
		if (channel.isClosed())
		{
			returnCode=channel.getExitStatus();
		}

		channel.disconnect();
		
		// Stdout and stderr keep one "\n" per line, like exec.
		execResult=new CommandResult(sb.toString(),sbError.toString());
	}
	catch(Exception e)
	{
		// Disconnecting also ends the pipes the readers wait on.
		if (channel!=null)
		{
			channel.disconnect();
		}
		try
		{
			Thread.sleep(100);
		} 
		catch (InterruptedException e1)
		{
		}
	}

	return execResult;
}
}
