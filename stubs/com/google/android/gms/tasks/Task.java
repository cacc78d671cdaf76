// Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks), whose
// package brings a support library that clashes with the app's: a task made complete, with its
// result or its failure, that calls each listener at once.
package com.google.android.gms.tasks;

public class Task<TResult>
{
	private final TResult m_result;
	private final Exception m_exception;

	public Task(TResult result, Exception exception)
	{
		m_result = result;
		m_exception = exception;
	}

	public boolean isSuccessful()
	{
		return m_exception == null;
	}

	public TResult getResult()
	{
		return m_result;
	}

	public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener)
	{
		if (isSuccessful())
		{
			listener.onSuccess(m_result);
		}
		return this;
	}

	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener)
	{
		listener.onComplete(this);
		return this;
	}
}
