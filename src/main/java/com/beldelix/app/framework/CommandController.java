package com.beldelix.app.framework;

import android.util.Log;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * CommandController is used for queuing commands in threaded queues It provides
 * interfaces for queuing a command, cancel requests etc...
 * 
 */
public class CommandController {
	
	private static CommandController INSTANCE = null;
	
	private static final String TAG = CommandController.class.getSimpleName();
	private static final int MAX_THREAD_NUM = 1;
	
	private static ThreadRunnable[] mCommandThreadRunnables;
	
	private boolean mCancelRequest;
	
	/**
	 * Private constructor not allowing any other class to create object of this
	 * class Once object creation is done the threads are started
	 * 
	 */
	private CommandController(){
		mCommandThreadRunnables = new ThreadRunnable[MAX_THREAD_NUM];
		initQueuesAndThreads();
	}
	
	/**
	 * Initializing the Queue and Thread object
	 */
	private void initQueuesAndThreads(){
		for(int i=0;i<MAX_THREAD_NUM;i++){
			mCommandThreadRunnables[i] = new ThreadRunnable(i);
		}
	}
	
	/**
	 * CommandController is a singleton class
	 */
	public static CommandController getInstance(){
		if(INSTANCE == null){
			INSTANCE = new CommandController();
		}
		return INSTANCE;
	}
	
	/**
	 * This method is used for adding commands into the queues. It first finds an available queue 
	 * and adds the commands into that free Queue
	 * 
	 * @param aCommand The command to be executed
	 */
	public void queueCommand(Command aCommand)throws Exception{
		mCancelRequest = false;
		
		LinkedBlockingQueue<Command> freeQueue = getFreeQueue();

		if(aCommand.getPriority() == Command.PRIORITY_MAX){
			addToTopOfQueue(freeQueue,aCommand);
		}else{
			freeQueue.add(aCommand);
		}
	}
	
	/**
	 * @return The queue of an idle thread, otherwise the Queue with smallest number of commands
	 */
	private LinkedBlockingQueue<Command> getFreeQueue(){

		LinkedBlockingQueue<Command> freeQueue = null;
		
		int queueIndex = -1;
		int leastSize = -1;
				
		for(int i=0;i<MAX_THREAD_NUM;i++){	
			
			if(!mCommandThreadRunnables[i].isCommandExecuting()){
				freeQueue = mCommandThreadRunnables[i].getCommandsQueue();
				
				break;
			}
			
			if(queueIndex == -1){
				queueIndex = i;
				
				leastSize = mCommandThreadRunnables[queueIndex].getCommandsQueue().size();
				freeQueue = mCommandThreadRunnables[queueIndex].getCommandsQueue();
			}else{
				int qSize = mCommandThreadRunnables[i].getCommandsQueue().size();
				
				if(qSize < leastSize){
					queueIndex = i;
					freeQueue = mCommandThreadRunnables[queueIndex].getCommandsQueue();
				}
			}
		}
		
		return freeQueue;
	}
	
	/**
	 * Puts the command at the head of the given queue
	 */
	private void addToTopOfQueue(LinkedBlockingQueue<Command> commandQueue,Command aCommand){
		
		Vector<Command> commandList = new Vector<Command>();
		commandQueue.drainTo(commandList);
		commandQueue.clear();
		
		commandList.add(0, aCommand);
		
		commandQueue.addAll(commandList);
	}
	
	public void cancelNetworkRequest(){
		mCancelRequest = true;
	}
	
	public void destroy(){
		Command command = new NullCommand(null, Constants.Commands.COMMAND_ID_NULL, Constants.Commands.COMMAND_TAG_NULL, null, Command.PRIORITY_MAX,null);
		
		try {
			queueCommand(command);
			INSTANCE = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void removeCommand(Command aCommand){
		for(int i=0;i<MAX_THREAD_NUM;i++){
			LinkedBlockingQueue<Command> commandQueue = mCommandThreadRunnables[i].getCommandsQueue();
			
			Log.d(TAG,"removing command = "+aCommand);
			
			commandQueue.remove(aCommand);
		}
	}
	
	class ThreadRunnable implements Runnable{
		
		private boolean mCommandExecuting = false;
		private boolean mCommandControllerRequired = true;
		private int mThreadIndex = 0;

		private Thread mCommandThread = null;
		
		private LinkedBlockingQueue<Command> mQueueAssociatedToThisThread = new LinkedBlockingQueue<Command>();
		
		public ThreadRunnable(int threadIndex){
			
			mThreadIndex = threadIndex;
			
			mCommandThread = new Thread(this);
			mCommandThread.start();
		}
		
		public LinkedBlockingQueue<Command> getCommandsQueue(){
			return mQueueAssociatedToThisThread;
		}
		
		public void run(){

			ICommandListener commandListener = null;
			
			Command command = null;
			while(mCommandControllerRequired){

				try{
					Log.e(TAG,"Thread "+mThreadIndex+" Waiting for New Command !!!! ");
					command = mQueueAssociatedToThisThread.take();
					
					if(command.getCommandId() == Constants.Commands.COMMAND_ID_NULL){
						mCommandControllerRequired = false;
						
						mQueueAssociatedToThisThread.clear();
						
						break;
					}
										
					commandListener = command.mListener;
					
					mCommandExecuting = true;
					
					Log.i(TAG,"Thread " +mThreadIndex+" Executing Command !!!! ");
					
					commandListener.commandStarted(command);
					command.init();
					
					commandListener.commandInProgress(command);
					command.execute();
					command.clean();
					
					mCommandExecuting = false;
					
					commandListener.commandCompleted(command);
				}catch(Exception aException){
					aException.printStackTrace();
					
					Log.e(TAG,""+aException);
					
					//Call The Error
					if(command != null){
						command.errorOcurredWhileExecutingCommand();
					}
					
					if(aException instanceof FileNotFoundException || aException instanceof ConnectException || 
							aException instanceof UnknownHostException || aException instanceof SocketTimeoutException){
						
						command.setErrorCode(Command.ERROR_CODE_NO_NET);
					}else{
						command.setErrorCode(Command.ERROR_CODE_INTERNAL_ERROR);
					}
					
					if(command != null){
						if(commandListener != null){
							commandListener.commandFailed(command);
						}
					}
					
				}
				command.destroy();
			}
			
			Log.e(TAG,"Thread Exited ! ");
		}
		
		boolean isCommandExecuting(){
			return mCommandExecuting;
		}
	}
}
