/*
 * Keeps a per-thread stack of JNDI contexts as this ThreadLocal's value. The stack is created only
 * on the first push, so isEmpty treats a thread with no stack yet as empty, and peek and pop check
 * isEmpty first so they throw IllegalStateException instead of EmptyStackException.
 */
package com.garnonia.pafa.framework.servicelocator;

import java.util.Stack;

import javax.naming.Context;

class ContextStackTL extends ThreadLocal {

	/**
	 * 安全上下文堆栈是否为空
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		Stack stack = (Stack) getStack();
		return (stack == null || stack.size() == 0);
	}

	/**
	 * 查看堆栈顶的Context
	 * 
	 * @return
	 */
	public Context peek() {
		if (!isEmpty())
			return (Context) ((Stack) getStack()).peek();
		else
			throw new IllegalStateException("No context can be peeked!");
	}

	/**
	 * 将新的上下文入栈
	 * 
	 * @param inCTX
	 */
	public void push(Context inCTX) {
		// Nulls are refused, so push never places a null on the stack.
		if (inCTX != null)
			fetchStack().push(inCTX);
		else
			throw new NullPointerException("Context can't be null!");
	}

	/**
	 * 将上下文出栈
	 * 
	 * @return
	 */
	public Context pop() {
		if (!isEmpty())
			return (Context) ((Stack) getStack()).pop();
		else
			throw new IllegalStateException("No context can be popped!");
	}

	/**
	 * 获得安全上下文堆栈
	 * 
	 * @return
	 */
	Stack getStack() {
		return (Stack) get();
	}

	/**
	 * 取得安全上下文堆栈。如果还没有创建，则执行创建后再返回。
	 * 
	 * @return
	 */
	Stack fetchStack() {
		Stack stack = (Stack) getStack();
		if (stack == null) {
			stack = new Stack();
			set(stack);
		}
		return stack;
	}
}
